/*
 * Wraps DbHelperAddFriendsMsg writes for a user id's friend-request messages and posts an event on
 * the global EventBus after each successful change: add, unread-count change, status update or
 * delete. Failed writes return false and post nothing. Marking all read also marks the notify
 * summary for key "88" read, and a delete refreshes that summary through AppHelper's notify data.
 */
package cn.obnotra.iov.app.sys.data;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperAddFriendsMsg;
import cn.obnotra.iov.app.data.database.DbHelperNotifySummary;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.AddFriendsMsgAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.AddFriendsMsgDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.AddFriendsMsgUnreadChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.AddFriendsMsgUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifySummaryUpdateEvent;
import cn.obnotra.iov.app.util.Log;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public final class AddFriendsMsgData {
    private static final String TAG = AddFriendsMsgData.class.getSimpleName();

    private final Context mContext;
    /**
     * Obtained once from EventBusManager; every event in this class goes to this one global bus.
     */
    private final EventBus mGlobalEventBus;

    public AddFriendsMsgData(Context context) {
        mContext = context;
        mGlobalEventBus = EventBusManager.global();
    }

    /**
     * 保存新收到的加好友消息，并将其置为未读、申请中
     *
     * @param uid     接收者
     * @param message 新消息
     * @param notify  是否发送广播通知
     * @return 是否接收成功
     */
    public boolean receiveMessage(String uid, Message message, boolean notify) {
        // Both statuses are written onto the caller's Message object itself before the insert, so
        // the caller sees the changed values.
        message.msgReadStatus = "1";
        message.addFriendsMsgStatus = "1";
        boolean success = DbHelperAddFriendsMsg.insertMessage(uid, message);

        if (success) {
            if (notify) {
                // With notify false the message is still stored, but no add event is posted.
                mGlobalEventBus.post(new AddFriendsMsgAddEvent(message.msgId));
            }
        } else {
            Log.e(TAG, "receiveMessage：:保存消息失败\n" + message);
        }
        return success;
    }

    public boolean setAllMessageRead(String uid) {
        boolean success = DbHelperAddFriendsMsg.setAllMessageRead(uid);
        if (success) {
            // 发送新的未读数广播
            mGlobalEventBus.post(new AddFriendsMsgUnreadChangeEvent());

            // This result only decides whether the summary event is posted; once the message
            // update has succeeded the method returns true even if this step fails.
            success = DbHelperNotifySummary.setMessageRead(uid, "88");

            if (success) {
                mGlobalEventBus.post(new NotifySummaryUpdateEvent("88"));
            }
            return true;
        } else {
            return false;
        }
    }

    public boolean setMessageOpened(String uid, String msgId) {
        // Only the read status changes here, so listeners get an unread-count event, not a
        // per-message update.
        boolean success = DbHelperAddFriendsMsg.updateMsgReadStatus(uid,
                msgId, "20");
        if (success) {
            mGlobalEventBus.post(new AddFriendsMsgUnreadChangeEvent());
            return true;
        } else {
            return false;
        }
    }

    public boolean setMessageAgreed(String uid, String msgId) {
        // Agree and refuse write different status values and post the same update event with the
        // message id.
        boolean success = DbHelperAddFriendsMsg.updateMsgStatus(uid,
                msgId, "10");
        if (success) {
            mGlobalEventBus.post(new AddFriendsMsgUpdateEvent(msgId));
            return true;
        } else {
            return false;
        }
    }

    public boolean setMessageRefused(String uid, String msgId) {
        boolean success = DbHelperAddFriendsMsg.updateMsgStatus(uid,
                msgId, "20");
        if (success) {
            mGlobalEventBus.post(new AddFriendsMsgUpdateEvent(msgId));
            return true;
        } else {
            return false;
        }
    }

    public boolean deleteMessage(String uid, String msgId) {
        boolean success = DbHelperAddFriendsMsg.deleteMessage(uid, msgId);
        if (success) {
            // The summary is refreshed before the delete event is posted.
            AppHelper.getInstance().getNotifyMsgData().updateNotifyOnDeleteMessage(uid, "88");
            mGlobalEventBus.post(new AddFriendsMsgDeleteEvent(msgId));
            return true;
        }
        return false;
    }

    public ArrayList<Message> getMessageList(String uid) {
        return DbHelperAddFriendsMsg.getMessageList(uid, false);
    }
}
