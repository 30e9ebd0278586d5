/*
 * Wraps the notification-message database helpers for one owner. Incoming messages replace an
 * older unhandled message with the same type and business id. After each successful change the
 * controller posts an event on the global EventBus so listeners can refresh. Summary data is
 * updated on read and on per-target deletes, but not when all of an owner's messages are deleted.
 */
package cn.obnotra.iov.app.messages.controller;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperNotifyMsg;
import cn.obnotra.iov.app.data.database.DbHelperNotifySummary;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.GroupMsgAllDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifySummaryUpdateEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class NotifyMessageController {
    private static final String TAG = "NotifyMessageController";

    private final Context mContext;

    public NotifyMessageController(Context context) {
        mContext = context;
    }

    /**
     * The field initializer runs before the constructor body, so each controller fetches the bus
     * once.
     */
    private final EventBus mGlobalEventBus = EventBusManager.global();

    /**
     * Synchronized so the lookup, delete and insert steps below do not interleave for this
     * controller instance.
     */
    public synchronized boolean receiveMessage(String ownerId, Message msg) {
        // Incoming messages are forced to read status "1" and handle status "0", which is the
        // unhandled state, before being stored.
        msg.msgReadStatus = "1";
        msg.notifyHandleStatus = "0";

        // Finds a stored message for this owner with the same msgType and bizid.
        Message dbMsg = DbHelperNotifyMsg.getSanmeBizMessage(ownerId, msg.msgType, msg.bizid);

        // With no match, or one with empty content, the new message is simply inserted.
        if (dbMsg == null || dbMsg.isEmptyContent()) {
            if (DbHelperNotifyMsg.insertMessage(ownerId, msg)) {
                return true;
            }
        } else
        // dbMsg不为空时
        {
            // An older message that is already handled is kept, and the new one is stored beside
            // it.
            if (!"0".equals(dbMsg.notifyHandleStatus)) {
                if (DbHelperNotifyMsg.insertMessage(ownerId, msg)) {
                    return true;
                }
            } else
            // 新旧消息都是未处理状态时
            {
                // 删除旧消息
                DbHelperNotifyMsg.deleteMessage(ownerId, dbMsg.msgId);

                // 新消息入库
                if (DbHelperNotifyMsg.insertMessage(ownerId, msg)) {
                    // Returns true only when the replaced message had read status "10". Example:
                    // old status "1" means the new row is stored but false is returned. A failed
                    // insert leaves the old row already deleted.
                    if ("10".equals(dbMsg.msgReadStatus)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    public Message getMessage(String ownerId, String msgId) {
        Message msg = DbHelperNotifyMsg.getMessage(ownerId, msgId);

        return msg;
    }

    public ArrayList<Message> getMessageList(String ownerId, String targetId) {
        ArrayList<Message> messageList = DbHelperNotifyMsg.getMessageList(ownerId,
                targetId);

        return messageList;
    }

    public ArrayList<Message> getMessageList(String ownerId, String targetId, int count) {
        ArrayList<Message> messageList = DbHelperNotifyMsg.getMessageList(ownerId,
                targetId, count);

        return messageList;
    }

    public ArrayList<Message> getMessageList(String ownerId, String targetId, int start,
                                             int count) {
        ArrayList<Message> messageList = DbHelperNotifyMsg.getMessageList(ownerId,
                targetId, start, count);

        return messageList;
    }

    /**
     * The return value reflects only the message-table update. The summary event is posted only
     * when the summary update also succeeds.
     */
    public boolean setAllMessageRead(String ownerId, String targetId) {
        if (DbHelperNotifyMsg.setAllMessageRead(ownerId, targetId)) {
            if (DbHelperNotifySummary.setMessageRead(ownerId, targetId)) {
                mGlobalEventBus.post(new NotifySummaryUpdateEvent(targetId));
            }
            return true;
        }

        return false;
    }

    public boolean deleteMessage(String ownerId, String targetId, String msgId) {
        // A successful delete recalculates the summary through AppHelper's notify data, then posts
        // a delete event for the target.
        if (DbHelperNotifyMsg.deleteMessage(ownerId, msgId)) {
            // 更新汇总
            AppHelper.getInstance().getNotifyMsgData()
                    .updateNotifyOnDeleteMessage(ownerId, targetId);

            mGlobalEventBus.post(new NotifyMsgDeleteEvent(targetId));

            return true;
        }

        return false;
    }

    public boolean deleteAllMessage(String ownerId, String targetId) {
        if (DbHelperNotifyMsg.deleteAllMessage(ownerId, targetId)) {
            // 更新汇总
            AppHelper.getInstance().getNotifyMsgData()
                    .updateNotifyOnDeleteAllMessage(ownerId, targetId);

            mGlobalEventBus.post(new NotifyMsgDeleteEvent(targetId));

            return true;
        }

        return false;
    }

    public boolean deleteAllMessage(String ownerId) {
        // Deletes every target's messages for the owner at once.
        if (DbHelperNotifyMsg.deleteAllMessage(ownerId)) {
            // 不更新汇总，只发送全部删除通知

            mGlobalEventBus.post(new GroupMsgAllDeleteEvent());

            return true;
        }

        return false;
    }

    public boolean setMessageAgree(String ownerId, String msgID, String targetId) {
        // These state setters share one pattern: a database update, then a change event. targetId
        // is used only for the event.
        if (DbHelperNotifyMsg.setMessageAgree(ownerId, msgID)) {
            mGlobalEventBus.post(new NotifyMsgChangeEvent(targetId));

            return true;
        }

        return false;
    }

    public boolean setMessageRefuse(String ownerId, String msgID, String targetId) {
        if (DbHelperNotifyMsg.setMessageRefuse(ownerId, msgID)) {
            mGlobalEventBus.post(new NotifyMsgChangeEvent(targetId));

            return true;
        }

        return false;
    }

    public boolean setMessageUnneedPrompt(String ownerId, String msgID, String targetId) {
        if (DbHelperNotifyMsg.setMessageUnneedPrompt(ownerId, msgID)) {
            mGlobalEventBus.post(new NotifyMsgChangeEvent(targetId));

            return true;
        }

        return false;
    }
}
