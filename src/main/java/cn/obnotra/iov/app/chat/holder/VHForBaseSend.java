/*
 * Binds a chat row for a message the current user sent: bindData shows or hides the send time,
 * picks the status indicator from the message's send status, and loads the user's own avatar.
 * Views are looked up once in the constructor and reused on every bind, so each bind must reset
 * what an earlier message set. The instruct subclass calls this bindData first and then fills its
 * own card.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.LoadingView;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class VHForBaseSend extends VHForBase {

    /**
     * Used for strings, dialogs and navigation; the avatar click casts it to BaseActivity, so the
     * holder must be built with such an activity.
     */
    protected final Context mContext;

    protected TextView mSendTime;
    protected ImageView mStateSendFail;
    protected LoadingView mLoadingView;
    protected CircularImage mheadIcon;

    public VHForBaseSend(View itemView, Context context) {
        super(itemView);

        mContext = context;

        mSendTime = (TextView) itemView.findViewById(R.id.tv_time);

        mStateSendFail = (ImageView) itemView.findViewById(R.id.msg_send_status_fail);
        mLoadingView = (LoadingView) itemView.findViewById(R.id.loading_v);
        mheadIcon = (CircularImage) itemView.findViewById(R.id.right_user_image);
    }

    @Override
    public void bindData(final Message message, boolean isShowSendTime) {
        if (isShowSendTime) {
            ViewUtils.visible(mSendTime);
            mSendTime.setText(TimeUtils.getChatDisplayTime(message.msgSendTime));
        } else {
            ViewUtils.gone(mSendTime);
        }

        String itemType = message.msgSendStatus;
        // Status "3" shows the spinner, "-1" shows the fail icon with a resend prompt, and any
        // other value, including null, hides both. Each branch sets both views because the holder
        // is reused across messages.
        if ("3".equals(itemType)) {
            ViewUtils.visible(mLoadingView);
            ViewUtils.gone(mStateSendFail);
        } else if ("-1".equals(itemType)) {
            ViewUtils.visible(mStateSendFail);
            mStateSendFail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DialogUtils.showAlertDialogChoose(mContext, mContext.getString(R.string.tip), mContext.getString(R.string.resend_msg),
                            mContext.getString(R.string.confirm), mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the confirm button resends, using the current user's id
                                    // and this message's id; cancel or any other button just
                                    // closes the dialog.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        AppHelper.getInstance().getMessageController()
                                                .resendMessage(AppHelper.getInstance().getUserId(), message.msgId);
                                    }
                                    dialog.dismiss();
                                }
                            });
                }
            });
            ViewUtils.gone(mLoadingView);
        } else {
            ViewUtils.gone(mStateSendFail);
            ViewUtils.gone(mLoadingView);
        }

        final UserInfo userInfo = AppHelper.getInstance().getUserInfoData().getMyInfo(AppHelper.getInstance().getUserId());

        // Cancels any avatar load still running for the message this view showed before and puts
        // back the default avatar, so a late result cannot land on the wrong row.
        ImageLoaderHelper.cancelDisplayTask(mheadIcon);
        mheadIcon.setImageResource(R.drawable.icon_def_ring_avatar_user);
        ImageLoaderHelper.displayAvatar(userInfo.getAvatarPath(), mheadIcon);
        mheadIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ActivityNav.user().startMyInfo(mContext, ((BaseActivity)mContext).getPageInfo(), userInfo.getUserId());
            }
        });

    }

}
