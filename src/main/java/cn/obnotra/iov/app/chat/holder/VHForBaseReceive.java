/*
 * Binds the shared parts of a received chat row: the time stamp, the sender label, the car
 * certification badge and the avatar, plus an avatar click that navigates by sender type. The
 * holder is built with a Context, which the click handler casts to BaseActivity, and with a sender
 * id and type that isSameSender compares against. Subclasses call bindData and then fill their own
 * content. Because rows are recycled, each bind resets every view it touches (visibility, image,
 * listener) instead of relying on earlier state.
 */
package cn.obnotra.iov.app.chat.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.chat.ChatAdapterHelper;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

public class VHForBaseReceive extends VHForBase {

    /**
     * The avatar click handler casts this to BaseActivity, so it must be one for those navigation
     * paths.
     */
    protected final Context mContext;
    /**
     * The sender id and type given at construction are read only by isSameSender.
     */
    protected final String mSenderId;
    protected final String mSenderType;

    protected CircularImage mHeadIcon;
    protected ImageView mCarCertify;
    protected TextView mReceiveTime;
    protected TextView mNickName;

    public VHForBaseReceive(View itemView, Context context, String senderId, String senderType) {
        super(itemView);

        mContext = context;
        mSenderId = senderId;
        mSenderType = senderType;

        // These views are looked up once here, and bindData uses them without null checks, so the
        // layout must contain these ids.
        mHeadIcon = (CircularImage) itemView.findViewById(R.id.left_user_image);
        mCarCertify = (ImageView) itemView.findViewById(R.id.car_certify_create_v);
        mReceiveTime = (TextView) itemView.findViewById(R.id.tv_time);
        mNickName = (TextView) itemView.findViewById(R.id.nick_name_tv);
    }

    @Override
    public void bindData(final Message msg, boolean showTime) {
        // The caller decides per row whether the time shows; a hidden time uses GONE so it takes
        // no space.
        if (showTime) {
            ViewUtils.visible(mReceiveTime);
            mReceiveTime.setText(TimeUtils.getChatDisplayTime(msg.msgSendTime));
        } else {
            ViewUtils.gone(mReceiveTime);
        }

        // For groupType "6" the label falls back from remark to group card to nickname to name,
        // taking the first non-empty one. For example, an empty remark and a group card of "Tom"
        // shows "Tom". The name is set even if it is empty.
        if ("6".equals(msg.groupType)) {
            ViewUtils.visible(mNickName);
            String remark = msg.senderRemark;
            String groupCard = msg.sendergroupcard;
            String nickName = msg.senderNickname;
            String name = msg.senderName;
            if (MyTextUtils.isNotEmpty(remark)) {
                mNickName.setText(remark);
            } else if (MyTextUtils.isNotEmpty(groupCard)) {
                mNickName.setText(groupCard);
            } else if (MyTextUtils.isNotEmpty(nickName)) {
                mNickName.setText(nickName);
            } else {
                mNickName.setText(name);
            }
        } else {
            ViewUtils.gone(mNickName);
        }

        // The badge is hidden first so a recycled row never keeps the previous message's badge. It
        // is shown only for non-enterprise senders of type "2" whose car verify status is 2.
        ViewUtils.gone(mCarCertify);
        if (!msg.isCarDeviceTypeEnterprise()) {
            final String userId = AppHelper.getInstance().getUserId();
            if ("2".equals(msg.senderType)) {
                CarInfo carInfo = AppHelper.getInstance().getCarData().getCarInfo(userId, msg.senderId);
                final int verifyStatus = carInfo.getCarVerifyStatus();
                if (verifyStatus == 2) {
                    ViewUtils.visible(mCarCertify);
                }
            }
        }

        // Cancelling any pending load stops an earlier request for this recycled view from
        // overwriting the new avatar.
        ImageLoaderHelper.cancelDisplayTask(mHeadIcon);

        // A default image for each sender type is set first as a placeholder, and the loaded
        // avatar then replaces it.
        if ("3".equals(msg.senderType)) {
            mHeadIcon.setImageResource(R.drawable.service_provider_icon_default_dp_45);
        } else if ("2".equals(msg.senderType)) {
            mHeadIcon.setImageResource(R.drawable.icon_def_avatar_car);
        } else if ("8".equals(msg.senderType)) {
            mHeadIcon.setImageResource(R.drawable.icon_def_ring_avatar_public_account);
        } else if ("101".equals(msg.senderType)) {
            mHeadIcon.setImageResource(R.drawable.group_default_icon_dp_45);
        } else {
            mHeadIcon.setImageResource(R.drawable.icon_def_ring_avatar_user);
        }

        // Sender type "101" keeps the group default image, and no avatar path is loaded for it.
        if (!"101".equals(msg.senderType)) {
            ImageLoaderHelper.displayAvatar(msg.senderAvatarPath, mHeadIcon);
        }

        // The listener captures msg, so each bind replaces it with one for the new message.
        mHeadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String senderType = msg.senderType;
                final String userId = AppHelper.getInstance().getUserId();

                switch (senderType) {
                    case "1":
                        // Within type "1", msgLocalType "2" opens the friend home page and
                        // returns. Otherwise isFriend is true only for groupType "1".
                        if ("2".equals(msg.msgLocalType)) {
                            ActivityNav.user()
                                    .startFriendHomeFromPublic(mContext, msg.senderId, msg
                                            .senderNickname, ((BaseActivity) mContext).getPageInfo());
                            return;
                        }
                        final boolean isFriend = "1".equals(msg.groupType);
                        ActivityNav.user()
                                .startUserInfo(mContext, msg.senderId, msg.senderNickname, isFriend, ((BaseActivity) mContext)
                                        .getPageInfo());
                        break;
                    case "2":

                        final CarInfo carInfo = AppHelper.getInstance().getCarData().getCarInfo(userId, msg.senderId);

                        // For groupType "6", a car that is neither in the group nor owned by the
                        // current user shows a toast and stops. For groupType "1", a car the user
                        // does not own is ignored without a message. Other group types open car
                        // info directly.
                        if ("6".equals(msg.groupType)) {
                            final boolean carInCircle = AppHelper.getInstance().getGroupData().isCarInGroup(userId, msg.senderId, msg
                                    .groupId);
                            if (!carInCircle && !carInfo.isMyCar(userId)) {
                                ToastUtils.show(mContext, mContext.getString(R.string.car_not_in_the_circle));
                                return;
                            }
                        } else if ("1".equals(msg.groupType) && !carInfo.isMyCar(userId)) {
                            return;
                        }

                        ActivityNav.car().startCarInfo(mContext, userId, msg.senderId, msg.groupId, msg.senderNickname, carInfo
                                        .ownerId,
                                msg.senderName, "delcar_clear_top_main", ((BaseActivity) mContext).getPageInfo());
                        break;
                    case "8":
                        ActivityNav.publicAccount()
                                .startPublicDetailActivity(mContext, msg.senderId, msg.senderName, ((BaseActivity) mContext)
                                        .getPageInfo());
                        break;
                    // Other sender types, such as "3" or "101", do nothing on click.
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Compares the sender given at construction with the given sender through ChatAdapterHelper.
     */
    protected boolean isSameSender(String senderId, String senderType) {
        return ChatAdapterHelper.isSameSender(mSenderId, mSenderType, senderId, senderType);
    }
}
