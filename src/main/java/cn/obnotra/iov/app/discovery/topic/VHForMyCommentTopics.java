/*
 * Binds one entry of the user's own comment list in a RecyclerView: the commenter header, the
 * comment text with smileys, an optional animated expression, the commented topic line, an
 * optional quote card and a display time. bindData turns the response's user record into a
 * TopicDetailTop for UserInfoLayout. It also stores the comment in a field so that click handlers
 * act on the item currently bound. The header's operate button leads through setOperateBtnDialog
 * and setDeleteDialog to deleteComment, which blocks the screen and calls the web service. On
 * success it posts a MyCommentDeleteEvent carrying the comment id; the holder itself does not
 * remove the row.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.SmileyParser;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailTop;
import cn.obnotra.iov.app.discovery.topic.ui.ListSquareQuoteView;
import cn.obnotra.iov.app.discovery.topic.ui.UserInfoLayout;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.MyCommentDeleteEvent;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.obnotra.iov.app.webapi.DiscoveryWebService;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.entity.BindCarResJo;
import cn.obnotra.iov.app.webapi.task.DeleteCommentTask;
import cn.obnotra.iov.app.webapi.task.GetMyCommentTopicTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

public class VHForMyCommentTopics extends RecyclerView.ViewHolder {

    private BaseActivity mActivity;

    private SmileyParser mSmileyParser;
    private final View mItemView;
    /**
     * Modal dialog shown while a delete request runs; it is created once per holder and reused for
     * every request.
     */
    private final BlockDialog mBlockDialog;

    private final UserInfoLayout mUserInfoLayout;
    private final TextView mCommentTv;
    private final TextView mTopicContentTv;
    private final ListSquareQuoteView mTopicsQuoteLayout;
    private final LinearLayout mExpressionLayout;
    private final ImageView mExpressionView;
    private final ProgressBar mProgressBar;
    private final TextView mCommentTimeTv;
    /**
     * Widest pixel span given to the topic line when smileys are converted; it is set once from
     * the screen width in the constructor.
     */
    private int mTextMaxWidth;
    /**
     * Item last passed to bindData. Listeners read this field rather than a captured parameter, so
     * a recycled holder acts on its current comment.
     */
    private GetMyCommentTopicTask.ResJO.MyCommentInfo commentInfo;

    public VHForMyCommentTopics(BaseActivity activity, View view) {
        super(view);
        mActivity = activity;

        mItemView = view;
        mSmileyParser = SmileyParser.getInstance();
        mBlockDialog = new BlockDialog(activity);

        final DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width less 58dp; for example, a 1080px-wide screen at density 3 leaves about 1080
        // − 174 = 906px.
        mTextMaxWidth = dm.widthPixels - ImageUtils.dip2px(mActivity, 58);

        mUserInfoLayout = findById(R.id.topics_use_info);
        mCommentTv = findById(R.id.my_topics_comment_tv);
        mTopicContentTv = findById(R.id.topic_content_tv);
        mTopicsQuoteLayout = findById(R.id.topics_quote_layout);
        mExpressionLayout = findById(R.id.comment_peldeno_expression);
        mExpressionView = findById(R.id.expression_view);
        mProgressBar = findById(R.id.loading);
        mCommentTimeTv = findById(R.id.comment_time_tv);
    }

    /**
     * Generic lookup inside this row's view, so each final field is assigned without a cast; the
     * type is inferred from the target field.
     */
    private <T extends View> T findById(int viewId) {
        return MyViewUtils.findById(mItemView, viewId);
    }

    public void bindData(GetMyCommentTopicTask.ResJO.MyCommentInfo commentInfo, GetMyCommentTopicTask.ResJO.UserInfoRes userInfoRes) {
        // If either argument is null, the row keeps showing whatever it showed before.
        if (commentInfo == null || userInfoRes == null) {
            return;
        }
        this.commentInfo = commentInfo;
        // Optional parts are hidden first because holders are reused; each part is shown again
        // below only when this comment has it.
        ViewUtils.gone(mCommentTv,
                mExpressionLayout,
                mTopicsQuoteLayout);

        TopicDetailTop topicDetailTop = new TopicDetailTop();
        topicDetailTop.promulgatorId = userInfoRes.uid;
        topicDetailTop.promulgatorType = "1";
        topicDetailTop.nickName = userInfoRes.nickname;
        topicDetailTop.sex = userInfoRes.sex;
        topicDetailTop.path = userInfoRes.path;
        // Cars always get a fresh list, so an absent or empty car list yields an empty list rather
        // than null.
        topicDetailTop.cars = new ArrayList<>();
        if (userInfoRes.cars != null&&userInfoRes.cars.size()>0) {
            for (GetMyCommentTopicTask.ResJO.CarInfoRes carInfoRes : userInfoRes.cars) {
                if (carInfoRes != null) {
                    BindCarResJo carResJo = new BindCarResJo();
                    carResJo.cid = carInfoRes.cid;
                    // An empty car nickname falls back to the licence field. An empty band string
                    // becomes 0, and any other value is parsed as an integer; null car entries are
                    // skipped.
                    carResJo.nick = MyTextUtils.isNotEmpty(carInfoRes.nick) ? carInfoRes.nick : carInfoRes.lisence;
                    carResJo.bind = MyTextUtils.isEmpty(carInfoRes.band) ? 0 : Integer.parseInt(carInfoRes.band);
                    carResJo.carbrand = carInfoRes.cbrand;
                    carResJo.verify_state = carInfoRes.verify_state;
                    topicDetailTop.cars.add(carResJo);
                }
            }
        }

        // An empty vip value is normalised to an empty string before it reaches the header.
        topicDetailTop.vip = MyTextUtils.isEmpty(userInfoRes.vip) ? "" : userInfoRes.vip;
        topicDetailTop.lv = userInfoRes.lv;
        mUserInfoLayout.setUserData(topicDetailTop, true);
        // The operate button always targets the comment id held in the field at click time.
        mUserInfoLayout.setOnClickListener(new UserInfoLayout.OnClickListenerCallback() {
            @Override
            public void setOperateBtnClick() {
                setOperateBtnDialog(VHForMyCommentTopics.this.commentInfo.commentid);
            }
        });
        // Comment text is converted to smiley spans and shown only when it is non-empty; otherwise
        // the view stays hidden from the reset above.
        if (MyTextUtils.isNotEmpty(commentInfo.content)) {
            CharSequence text = mSmileyParser.strToSmiley(commentInfo.content);
            mCommentTv.setText(text);
            ViewUtils.visible(mCommentTv);
        }

        // The expression area appears only when the comment has a phiz with a non-null url; the
        // image then loads asynchronously.
        if (commentInfo.phiz != null && commentInfo.phiz.url != null) {
            ViewUtils.visible(mExpressionLayout);
            loadExpression(commentInfo.phiz.url);
        }

        String promulgatorName = commentInfo.subject.getDisplayName();
        // A blank subject display name is replaced with a single whitespace character, so the line
        // still reads as name, colon, title.
        if (MyTextUtils.isBlank(promulgatorName)) {
            promulgatorName = "\u3000";
        }
        // This strToSmiley overload receives the width limit and the view's paint together with
        // the combined "name: title" text.
        CharSequence contentText = mSmileyParser.strToSmiley(mTextMaxWidth,
                mTopicContentTv.getPaint(),
                promulgatorName + ": " + commentInfo.subject.title);
        mTopicContentTv.setText(contentText);
        mTopicContentTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the topic of the currently bound comment by its subject id, passing the
                // activity's page info along.
                ActivityNavDiscovery.getInstance().startTopicDetail(
                        mActivity, false, false,
                        VHForMyCommentTopics.this.commentInfo.subject.subid,
                        mActivity.getPageInfo(),
                        -1);
            }
        });
        if (commentInfo.quote != null && commentInfo.quote.size() > 0) {
            // Only the first quote is used, and only when it and its data exist and its type is
            // non-empty and not "topic". For example, a first quote of type "topic" leaves the
            // quote card hidden.
            if ((commentInfo.quote.get(0)) != null && (commentInfo.quote.get(0)).data != null && MyTextUtils.isNotEmpty(commentInfo.quote.get(0).data.type) && !"topic".equals(commentInfo.quote.get(0).data.type)) {
                mTopicsQuoteLayout.setCommentQuote(commentInfo.quote.get(0));
                ViewUtils.visible(mTopicsQuoteLayout);
            }
        }

        mCommentTimeTv.setText(TimeUtils.getDisplayTime(commentInfo.time));
    }

    /**
     * Loads a possibly animated image into the expression view. The listener callbacks toggle the
     * spinner and swap the background between loading, failure and transparent.
     */
    private void loadExpression(String url) {
        ImageLoaderHelper.displayGif(mActivity, url, mExpressionView, true, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                showProgress();
                mExpressionView.setBackgroundResource(R.drawable.dynamic_expression_loading);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                hideProgress();
                mExpressionView.setBackgroundResource(R.drawable.dynamic_expression_load_fail);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                hideProgress();
                mExpressionView.setBackgroundResource(R.drawable.transparent);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    public void showProgress() {
        // Does nothing when the row has no progress view.
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the shared topic operation menu. Only the delete/report action is handled: it logs a
     * statistics event and moves on to the delete confirmation, while the cancel-collect action
     * does nothing.
     */
    private void setOperateBtnDialog(final String commentId) {
        TopicDataUtil.showOperateBtnDialog(mActivity, false, true,
                new TopicDataUtil.TopicOperateCallBack() {
                    @Override
                    public void deleteOrReportOperate() {
                        PeldenoStatsCommonAgent.onEvent(mActivity, "040211");
                        setDeleteDialog(commentId);
                    }

                    @Override
                    public void cancelCollect() {

                    }
                });
    }

    private void setDeleteDialog(final String commentId) {
        DialogUtils.showAlertDialogChoose(
                mActivity,
                mActivity.getString(R.string.tip),
                mActivity.getString(R.string.delete_comment_prompt),
                mActivity.getString(R.string.cancel),
                mActivity.getString(R.string.confirm),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Every click dismisses the confirmation; only the BUTTON_NEGATIVE click
                        // goes on to delete.
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                            deleteComment(commentId);
                        }
                    }
                }
        );
    }

    private void deleteComment(final String commentId) {
        // The blocking dialog stays up until one of the three outcomes below dismisses it.
        mBlockDialog.show();
        DiscoveryWebService.getInstance().deleteComment(true, commentId, new MyAppServerGetTaskCallback<DeleteCommentTask.QueryParams, AppServerResJO>() {
            @Override
            public boolean acceptResp() {
                if (mActivity instanceof BaseActivity) {
                    return !mActivity.isDestroyedCompat();
                }
                return true;
            }

            @Override
            public void onSuccess(DeleteCommentTask.QueryParams queryParams, Void bodyParams, AppServerResJO resJO) {
                mBlockDialog.dismiss();
                // Success only announces the deleted id on the global event bus; removing the row
                // is left to subscribers of this event.
                EventBusManager.global().post(new MyCommentDeleteEvent(commentId));
            }

            @Override
            public void onFailure(DeleteCommentTask.QueryParams queryParams, Void bodyParams, AppServerResJO resJO) {
                mBlockDialog.dismiss();
                // A server-side failure shows a delete-failed toast, while a thrown error below
                // shows the generic error toast.
                ToastUtils.showFailure(mActivity, mActivity.getString(R.string.delete_fail));
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }
}
