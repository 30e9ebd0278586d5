/*
 * Binds a GroupChatCard into one chat row and sets where a tap leads. bindData first clears
 * whatever a previously bound card left on the recycled row. It then asks the card to refresh its
 * fields and fills in the avatar, the texts, the unread marks and the team badge. The tap target
 * depends on the chat's group type, and for circles also on whether the group and the user are
 * both in a team.
 */
package cn.obnotra.iov.app.home.card;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.home.card.data.CircleChatCard;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.MyViewUtils;
import cn.obnotra.iov.app.widget.SmallDotView;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

/**
 * Row of one chat: avatar, name, last message, time and unread badge; a tap opens the chat of its
 * group type, a circle whose team is on the move with the user in it opens on its team map.
 */
public class VHForChat extends VHForCardBase {

    private final BaseActivity mActivity;
    private final View mItemView;
    private final RoundedImageView mPicV;
    private final ImageView mGifV;
    private final TextView mPicCountV;
    private final SmallDotView mDotAlertImg;
    private final TextView mNameTv;
    private final TextView mTimeTv;
    private final TextView mContentTv;

    public VHForChat(View itemView, BaseActivity activity) {
        super(itemView, activity);
        mActivity = activity;
        mItemView = itemView;
        mPicV = MyViewUtils.findById(itemView, R.id.home_list_item_pic_v);
        mGifV = MyViewUtils.findById(itemView, R.id.home_list_item_team_header_gif);
        mPicCountV = MyViewUtils.findById(itemView, R.id.home_list_item_pic_count_v);
        mDotAlertImg = MyViewUtils.findById(itemView, R.id.dot_alert);
        mNameTv = MyViewUtils.findById(itemView, R.id.home_list_item_name_tv);
        mTimeTv = MyViewUtils.findById(itemView, R.id.home_list_item_time_tv);
        mContentTv = MyViewUtils.findById(itemView, R.id.home_list_item_content_tv);
    }

    /**
     * A null card, or a card without a chat, leaves the row cleared and without a click listener.
     */
    public void bindData(final GroupChatCard card) {
        // A recycled row may still carry badges and a listener from the card bound before. All of
        // them are cleared here, ahead of the early returns below.
        ViewUtils.gone(mDotAlertImg, mPicCountV, mGifV, MyViewUtils.findById(mItemView,
                R.id.home_list_item_team_header_gray));
        mItemView.setOnClickListener(null);
        if (card == null) {
            return;
        }
        // update must run before any getter, because it loads the fields the getters return.
        card.update();
        final GroupChat chat = card.getGroupChat();
        if (chat == null) {
            return;
        }
        // Circle chats get an oval avatar loaded by group id; other chats get a plain avatar
        // loaded from the path.
        final boolean isCircle = card instanceof CircleChatCard;
        mPicV.setOval(isCircle);
        if (isCircle) {
            ImageLoaderHelper.displayGroupAvatar(chat.groupId, card.getAvatarPath(), mPicV);
        } else {
            ImageLoaderHelper.displayAvatar(card.getAvatarPath(), mPicV);
        }
        mNameTv.setText(card.getName());
        mTimeTv.setText(card.getTimeString());
        mContentTv.setText(card.getContent());
        // With reminders on, the helper sets the unread count and dot. With reminders off, only a
        // bare dot marks unread messages, with no count.
        if (card.isMessageRemindOn()) {
            CardsAdapterHelper.setUnreadAlertView(chat, mPicCountV, mDotAlertImg);
        } else if (chat.totalUnreadCount > 0) {
            ViewUtils.visible(mDotAlertImg);
        }
        // Both conditions are needed. Example: a circle in a team that the user is not in shows no
        // gif and opens the plain circle chat.
        final boolean onTeamMap = isCircle && ((CircleChatCard) card).isGroupInTeam()
                && ((CircleChatCard) card).isUserInTeam();
        if (onTeamMap) {
            ViewUtils.visible(mGifV);
        }

        mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Group types are compared as strings: 3 opens the service provider chat, 8 the
                // public account chat, 6 a circle chat (on the team map when onTeamMap), and any
                // other value a person chat.
                switch (chat.groupType) {
                    case "3":
                        ActivityNav.chat().startServiceProviderChat(mActivity, chat.pairMemberId, chat.groupId,
                                chat.groupType, card.getName());
                        break;
                    case "8":
                        ActivityNav.publicAccount().startPublicChatActivity(mActivity, chat.pairMemberId,
                                chat.groupId, card.getName(), mActivity.getPageInfo());
                        break;
                    case "6":
                        if (onTeamMap) {
                            ActivityNav.chat().startCircleChatStartMap(mActivity, chat.groupId, chat.groupType,
                                    mActivity.getPageInfo());
                        } else {
                            ActivityNav.chat().startCircleChat(mActivity, chat.groupId, chat.groupType,
                                    mActivity.getPageInfo());
                        }
                        break;
                    default:
                        ActivityNav.chat().startManChat(mActivity, chat.groupId, chat.groupType,
                                mActivity.getPageInfo());
                        break;
                }
            }
        });
    }
}
