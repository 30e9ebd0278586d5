/*
 * Shows the header of a topic detail entry: the publisher block and, for one publisher type, the
 * topic title. The publisher block's operate button opens a menu. For the user's own topic it
 * offers deletion after a confirmation dialog, and for any other topic it opens the report page.
 * Deletion shows a blocking dialog, calls the web service, and on success posts a TopicInfoEvent
 * on the global event bus. The holder does not remove the item itself.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailTop;
import cn.obnotra.iov.app.discovery.topic.ui.UserInfoLayout;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.TopicInfoEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeleteTopicTask;
import cn.cstonline.peldeno3.R;

public class VHForDetailTop extends RecyclerView.ViewHolder {
    private Context mContext;

    @BindView(R.id.topics_use_info)
    UserInfoLayout mUserInfoLayout;
    @BindView(R.id.topic_title_tv)
    TextView mTopicTitleTv;

    /**
     * Each holder has one blocking dialog, created with its context, and it stays up for the
     * length of a delete request.
     */
    private BlockDialog mBlockDialog;

    public VHForDetailTop(Context context, View view) {
        super(view);
        ButterKnife.bind(this, view);
        mContext = context;
        mBlockDialog = new BlockDialog(mContext);
    }

    public void bindData(final TopicDetailTop topInfo, String topicTitle) {
        if (topInfo == null) return;

        // The title is hidden first so a recycled holder drops an earlier title. It is shown only
        // when promulgatorType is "8" and the title is non-empty.
        ViewUtils.gone(mTopicTitleTv);
        if ("8".equals(topInfo.promulgatorType) && MyTextUtils.isNotEmpty(topicTitle)) {
            mTopicTitleTv.setText(topicTitle);
            ViewUtils.visible(mTopicTitleTv);
        }

        mUserInfoLayout.setUserData(topInfo, true);
        mUserInfoLayout.setCurrentAct(3);
        mUserInfoLayout.setOnClickListener(new UserInfoLayout.OnClickListenerCallback() {
            @Override
            public void setOperateBtnClick() {
                // Ownership is decided at click time against the current user id. promulgatorId is
                // read only when promulgatorType is "1", and it must then be non-null.
                boolean isMyselfTopic = "1".equals(topInfo.promulgatorType) && topInfo.promulgatorId.equals(AppHelper.getInstance().getUserId());
                setOperateBtnDialog(isMyselfTopic, topInfo.topicId);
            }
        });

    }

    private void setOperateBtnDialog(final boolean isMyselfTopic, final String topicId) {
        TopicDataUtil.showOperateBtnDialog(mContext, false, isMyselfTopic, new TopicDataUtil.TopicOperateCallBack() {
            @Override
            public void deleteOrReportOperate() {
                // The same menu callback deletes or reports, depending on the ownership computed
                // when the button was tapped.
                if (isMyselfTopic) {
                    DialogUtils.showAlertDialogChoose(mContext, mContext.getString(R.string.tip), mContext.getString(R.string.delete_topic_prompt), mContext.getString(R.string.cancel), mContext.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Every button dismisses the dialog, but only BUTTON_NEGATIVE starts
                            // the deletion.
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                deleteTopic(topicId);
                            }
                        }
                    });
                } else {
                    // 举报
                    ActivityNav.discovery().startDiscoveryInformActivity(mContext, "0", topicId, ((BaseActivity) mContext).getPageInfo());
                }
            }

            @Override
            public void cancelCollect() {
            }
        });
    }

    private void deleteTopic(final String topicId) {
        mBlockDialog.show();
        DiscoveryWebService.getInstance().deleteTopic(true, topicId, new MyAppServerGetTaskCallback<DeleteTopicTask.QueryParams, AppServerResJO>() {
            @Override
            public void onSuccess(DeleteTopicTask.QueryParams data, Void response, AppServerResJO responseJo) {
                mBlockDialog.dismiss();
                // On success the list is left unchanged here. The event carrying code 2 and the
                // topic id is the only signal sent.
                EventBusManager.global().post(new TopicInfoEvent(2, topicId));
            }

            @Override
            public void onFailure(DeleteTopicTask.QueryParams data, Void response, AppServerResJO responseJo) {
                mBlockDialog.dismiss();
                // Error code 9998 shows the server's own failure message from responseJo. Any
                // other code shows the generic delete_fail text.
                if (responseJo.getError() == 9998) {
                    ToastUtils.showFailure(mContext, responseJo);
                } else {
                    ToastUtils.showFailure(mContext, mContext.getString(R.string.delete_fail));
                }
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mContext);
            }

            @Override
            public boolean acceptResp() {
                // Returns false once a BaseActivity context reports itself destroyed. Any other
                // context type always returns true.
                if (mContext instanceof BaseActivity) {
                    return !((BaseActivity) mContext).isDestroyedCompat();
                }
                return true;
            }
        });
    }
}
