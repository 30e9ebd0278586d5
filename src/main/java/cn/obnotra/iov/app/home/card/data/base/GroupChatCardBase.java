/*
 * Holds the display fields of one group chat card, looked up by group id in a shared CardsData,
 * and fills them lazily. The constructor clears the fields and marks the card dirty. update() then
 * rebuilds it: it clears again, finds the GroupChat for mGroupId and calls the subclass hook
 * onUpdateData. That hook can call updateContentBase and updateTimeStringBase for the shared
 * last-message and time text. Exceptions from either subclass hook are printed and swallowed, so
 * the fields keep their reset values.
 */
package cn.obnotra.iov.app.home.card.data.base;

import cn.obnotra.iov.app.data.content.GroupChat;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.home.card.data.CardsData;
import cn.obnotra.iov.app.messages.factory.MessageProcessFactory;
import cn.obnotra.iov.app.util.TimeUtils;

public abstract class GroupChatCardBase implements GroupChatCard {

    protected final CardsData mChatsData;
    protected final String mGroupId;

    protected GroupChat mGroupChat;
    protected String mTimeString;
    protected String mAvatarPath;
    protected String mName;
    protected String mContent;
    protected boolean mIsMessageRemindOn;

    /**
     * Only the constructor sets this, and the field is private. So update() rebuilds on its first
     * call and later calls do nothing.
     */
    private boolean needUpdate;

    @Override
    public String getGroupId() {
        return mGroupId;
    }

    @Override
    public GroupChat getGroupChat() {
        return mGroupChat;
    }

    @Override
    public boolean isMessageRemindOn() {
        return mIsMessageRemindOn;
    }

    @Override
    public String getTimeString() {
        return mTimeString;
    }

    @Override
    public String getAvatarPath() {
        return mAvatarPath;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getContent() {
        return mContent;
    }

    /**
     * Both arguments are checked before anything else. onResetData runs from here, before the
     * subclass's own field initializers and constructor body.
     */
    public GroupChatCardBase(CardsData chatsData, String groupId) {
        if (chatsData == null) {
            throw new NullPointerException("chatsData is null");
        }

        if (groupId == null) {
            throw new NullPointerException("groupId is null");
        }

        mChatsData = chatsData;
        mGroupId = groupId;

        resetData();
        needUpdate = true;
    }

    @Override
    public void update() {
        if (needUpdate) {
            updateData();
            needUpdate = false;
        }
    }

    private void resetData() {
        mGroupChat = null;
        mTimeString = null;
        mAvatarPath = null;
        mName = null;
        mContent = null;
        // Reminders default to on until a subclass says otherwise.
        mIsMessageRemindOn = true;

        try {
            onResetData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateData() {
        resetData();

        final GroupChat groupChat = mChatsData.groupIdToGroupChat.get(mGroupId);
        // With no matching group, mGroupChat stays null and onUpdateData is skipped, so the card
        // keeps its reset values.
        if (groupChat  == null) {
            return;
        }
        mGroupChat = groupChat;

        try {
            onUpdateData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads mGroupChat without a null check, so call it only from onUpdateData, where mGroupChat
     * is set. mContent stays null when the last message isn't in idToLastMessage.
     */
    protected void updateContentBase() {
        final Message lastMessage = mChatsData.idToLastMessage.get(mGroupChat.lastMsgId);
        if (lastMessage != null) {
            mContent = MessageProcessFactory.getConversationLastMessageStr(
                    lastMessage.msgType, lastMessage.msgBody);
        }
    }

    protected void updateTimeStringBase() {
        // A time of 0 or below leaves mTimeString null rather than formatting it.
        if (mGroupChat.lastUpdateTime > 0) {
            mTimeString = TimeUtils.getHomeDisplayTime(mGroupChat.lastUpdateTime);
        }
    }

    protected abstract void onResetData();

    protected abstract void onUpdateData();

}
