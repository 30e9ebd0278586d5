/*
 * Card for a circle group chat. On update it reads the position-share permission and the team
 * status from app-wide data, and reads the name, reminder flag and avatar from the snapshot's
 * group info. It then builds the preview line from the last message, with a prefix naming the
 * sender. Reset clears the three flags that only this card kind exposes through its getters.
 */
package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.home.card.CardsController;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCardBase;
import cn.obnotra.iov.app.home.card.data.util.CardUtils;
import cn.obnotra.iov.app.messages.factory.MessageProcessFactory;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.MyTextUtils;

public class CircleChatCard extends GroupChatCardBase {

    private boolean mIsCarPositionShareOn;
    private boolean mIsGroupInTeam;
    private boolean mIsUserInTeam;

    public CircleChatCard(CardsData super_card_data, String groupId) {
        super(super_card_data, groupId);
    }

    @Override
    protected void onResetData() {

        mIsCarPositionShareOn = false;
        mIsGroupInTeam = false;
        mIsUserInTeam = false;
    }

    @Override
    protected void onUpdateData() {
        AppHelper appHelper = AppHelper.getInstance();

        // This is queried from the app-wide group data for the current user, not from the
        // snapshot.
        mIsCarPositionShareOn = appHelper.getGroupData()
                .hasMyCarPositionPermissionOnInGroup(appHelper.getUserId(), mGroupId);

        // Both team flags come from this one lookup for the group.
        CircleTeamInfo circleTeamInfo = appHelper.getCircleTeamData().getCircleTeamInfo(mGroupId);
        mIsGroupInTeam = circleTeamInfo.isTeamOngoing();
        mIsUserInTeam = circleTeamInfo.isUserInTeam();

        final GroupInfo groupInfo = mChatsData.idToGroupInfo.get(mGroupId);
        if (groupInfo != null) {
            mName = groupInfo.groupName;

            mIsMessageRemindOn = groupInfo.isMessageRemind();

            mAvatarPath = groupInfo.groupHead;
        }
        // The default applies only while mName is null, so an empty group name is kept as it is.
        if (mName == null) {
            mName = CardsController.getInstance().getDefaultCircleName();
        }

        final Message lastMessage = mChatsData.idToLastMessage.get(mGroupChat.lastMsgId);
        if (lastMessage != null) {
            // Messages sent by the current user get no sender prefix.
            final boolean sender_is_myself = appHelper.isMyself(lastMessage.senderId);
            final String sender_name;
            if (sender_is_myself) {
                sender_name = null;
            } else {
                // Sender type "2" is a car
                if ("2".equals(lastMessage.senderType)) {
                    // For car senders the order is nickname, then name, then a fixed literal
                    // fallback.
                    if (MyTextUtils.isNotEmpty(lastMessage.senderNickname)) {
                        sender_name = lastMessage.senderNickname;
                    } else if (MyTextUtils.isNotEmpty(lastMessage.senderName)) {
                        sender_name = lastMessage.senderName;
                    } else {
                        sender_name = "车";
                    }
                } else {
                    // For other senders the order is remark, then group card name, then nickname,
                    // then the plain name, which may itself be empty.
                    if (MyTextUtils.isNotEmpty(lastMessage.senderRemark)) {
                        sender_name = lastMessage.senderRemark;
                    } else if (MyTextUtils.isNotEmpty(lastMessage.sendergroupcard)) {
                        sender_name = lastMessage.sendergroupcard;
                    } else if (MyTextUtils.isNotEmpty(lastMessage.senderNickname)) {
                        sender_name = lastMessage.senderNickname;
                    } else {
                        sender_name = lastMessage.senderName;
                    }
                }
            }

            // Type "99" messages are shown without a sender prefix, whoever sent them.
            if ("99".equals(lastMessage.msgType)) {
                mContent = MessageProcessFactory.getConversationLastMessageStr
                        (lastMessage.msgType, lastMessage.msgBody);
            } else {
                // The prefix is the sender name passed through CardUtils.processSenderName with 7,
                // followed by a full-width colon. For another member this gives "<processed
                // name>：<message text>".
                mContent = (sender_is_myself ? "" : (CardUtils.processSenderName(sender_name, 7) + "：")) +
                        MessageProcessFactory.getConversationLastMessageStr
                                (lastMessage.msgType, lastMessage.msgBody);
            }
        }

        // The content is built here rather than through updateContentBase; only the time string
        // uses the base helper.
        updateTimeStringBase();
    }

    public boolean isCarPositionShareOn() {
        return mIsCarPositionShareOn;
    }

    public boolean isGroupInTeam() {
        return mIsGroupInTeam;
    }

    public boolean isUserInTeam() {
        return mIsUserInTeam;
    }

    @Override
    public int getViewType() {
        return 2;
    }
}
