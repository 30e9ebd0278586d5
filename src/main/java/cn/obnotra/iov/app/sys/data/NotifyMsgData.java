/*
 * Keeps each user's notification summary rows in step with stored messages and tells subscribers
 * on the global EventBus when rows change. When a message arrives, saveNotifyByReceivedMessage
 * builds one row of ContentValues. Add-friend messages are recounted into the single type "88"
 * row. Any other type increments the counters already stored for that type. The delete methods
 * remove rows and post NotifySummaryDeleteEvent. The update-after-delete methods rewrite only the
 * last-message text and time through updateGroupChat. All database work goes through static
 * helpers, so an instance holds only a Context for string resources and the bus reference.
 */
package cn.obnotra.iov.app.sys.data;

import android.content.ContentValues;
import android.content.Context;

import cn.obnotra.iov.app.data.SaveResult;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.content.NotifySummary;
import cn.obnotra.iov.app.data.database.DbHelperAddFriendsMsg;
import cn.obnotra.iov.app.data.database.DbHelperNotifyMsg;
import cn.obnotra.iov.app.data.database.DbHelperNotifySummary;
import cn.obnotra.iov.app.data.database.table.NotifySummaryTable;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.NotifySummaryDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifySummaryUpdateEvent;
import cn.obnotra.iov.app.util.Log;
import cn.cstonline.peldeno3.R;

import de.greenrobot.event.EventBus;

public final class NotifyMsgData {
    private static final String TAG = AddFriendsMsgData.class.getSimpleName();

    /**
     * Fetched once in the constructor; every event this class posts goes to this global bus.
     */
    private final EventBus mGlobalEventBus;
    /**
     * Used here only to read the R.string.user_info_phone_contact text for add-friend summaries.
     */
    private final Context mContext;

    public NotifyMsgData(Context context) {
        mContext = context;
        mGlobalEventBus = EventBusManager.global();
    }

    /**
     * Returns the SaveResult from DbHelperNotifySummary.saveNotify; a failure is logged but not
     * thrown, so callers must check the result themselves.
     */
    public SaveResult saveNotifyByReceivedMessage(String userId, Message msg) {
        // 添加好友类消息统一汇总到类型88
        if (Message.MSG_TYPES_ADD_FRIENDS.contains(msg.msgType)) {
            // For add-friend messages both unread counters are recomputed from the add-friend
            // message table rather than incremented, so the stored row follows the table's current
            // state.
            final NotifySummaryTable.ContentValuesBuilder builder =
                    new NotifySummaryTable.ContentValuesBuilder();

            builder
                    .notifyType("88")
                    .lastUpdateTime(msg.msgSendTime)
                    .totalUnreadCount(DbHelperAddFriendsMsg.getTotalUnreadCount(userId))
                    .remindUnreadCount(DbHelperAddFriendsMsg.getTotalNeedCount(userId));

            // With msgType "98", nickname "Tom" and body text "hi", the summary becomes "Tom：hi"
            // with a full-width colon; any other add-friend type gets the resource text followed
            // directly by the body text, with no separator.
            if ("98".equals(msg.msgType)) {
                builder.lastMsgSummary(msg.senderNickname + "："
                        + MessageBody.parseTextMsgBody(msg.msgBody).txt);
            } else {
                builder.lastMsgSummary(mContext.getString(R.string.user_info_phone_contact) +
                        MessageBody.parseTextMsgBody(msg.msgBody).txt);
            }

            final SaveResult result = DbHelperNotifySummary.saveNotify(userId,
                    "88", builder.build());

            if (result.isFail()) {
                Log.e(TAG, "saveNotify fail, type:88");
            }
            return result;
        } else {
            // Other types read the stored row first, because their counters are incremented rather
            // than recounted; when the row is empty (isFirst) both counters restart at 1, so an
            // existing totalUnreadCount of 4 becomes 5.
            final NotifySummary summary = DbHelperNotifySummary.getNotify(userId, msg.msgType);
            final boolean isFirst = summary.isEmptyContent();

            final NotifySummaryTable.ContentValuesBuilder builder =
                    new NotifySummaryTable.ContentValuesBuilder();

            builder
                    .notifyType(msg.msgType)
                    .lastUpdateTime(msg.msgSendTime)
                    .lastMsgSummary(msg.summary)
                    .totalUnreadCount(isFirst ? 1 : summary.totalUnreadCount + 1);

            // The remind counter is set only when unreadNeedCount is "1"; otherwise that column is
            // left out of the values passed to saveNotify.
            if ("1".equals(msg.unreadNeedCount)) {
                builder.remindUnreadCount(isFirst ? 1 : summary.remindUnreadCount + 1);
            }

            final SaveResult result = DbHelperNotifySummary.saveNotify(userId, msg.msgType,
                    builder.build());

            if (result.isFail()) {
                Log.e(TAG, "saveNotify fail, type:" + msg.msgType);
            }
            return result;
        }
    }

    /**
     * Posts a NotifySummaryDeleteEvent for this type only when the helper reports the delete
     * succeeded, and returns that same flag.
     */
    public boolean deleteNotify(String userId, String type) {
        if (DbHelperNotifySummary.deleteNotify(userId, type)) {
            mGlobalEventBus.post(new NotifySummaryDeleteEvent(type));
            return true;
        }
        return false;
    }

    /**
     * The posted event has an empty type set, unlike the per-type delete, which carries the
     * deleted type.
     */
    public boolean deleteAllNotify(String userId) {
        if (DbHelperNotifySummary.deleteAllNotify(userId)) {
            mGlobalEventBus.post(new NotifySummaryDeleteEvent());
            return true;
        }
        return false;
    }

    /**
     * 根据消息，更新对应类型的Notify概览（NotifySummary Table） - 用在单个删除消息后
     *
     * @param type 消息类型
     */
    public void updateNotifyOnDeleteMessage(String userId, String type) {
        // Type "88" takes its newest message from the add-friend table and formats the summary the
        // same way as on receipt, so both paths produce matching text.
        if ("88".equals(type)) {
            final Message msg = DbHelperAddFriendsMsg.getLastFriendMessage(userId);

            // When no message remains, only the summary text is blanked; the stored time and
            // counters are left as they were.
            if (msg == null || msg.isEmptyContent()) {
                final NotifySummaryTable.ContentValuesBuilder builder =
                        new NotifySummaryTable.ContentValuesBuilder();
                builder.lastMsgSummary("");
                updateGroupChat(userId, type, true, builder.build());
            } else {
                final NotifySummaryTable.ContentValuesBuilder builder =
                        new NotifySummaryTable.ContentValuesBuilder();
                if ("98".equals(msg.msgType)) {
                    builder.lastMsgSummary(msg.senderNickname + "："
                            + MessageBody.parseTextMsgBody(msg.msgBody).txt);
                } else {
                    builder.lastMsgSummary(mContext.getString(R.string.user_info_phone_contact)
                            + MessageBody.parseTextMsgBody(msg.msgBody).txt);
                }
                // The send time is copied only when it is positive, so a zero or negative time
                // never overwrites the stored one.
                if (msg.msgSendTime > 0) {
                    builder.lastUpdateTime(msg.msgSendTime);
                }
                updateGroupChat(userId, type, true, builder.build());
            }
        } else {
            // Every other type reads its newest remaining message from the notify-message table
            // and reuses that message's stored summary text unchanged.
            final Message msg = DbHelperNotifyMsg.getLastNotifyMessage(userId, type);

            if (msg == null || msg.isEmptyContent()) {
                final NotifySummaryTable.ContentValuesBuilder builder =
                        new NotifySummaryTable.ContentValuesBuilder();
                builder.lastMsgSummary("");
                updateGroupChat(userId, type, true, builder.build());
            } else {
                final NotifySummaryTable.ContentValuesBuilder builder =
                        new NotifySummaryTable.ContentValuesBuilder();

                builder
                        .lastMsgSummary(msg.summary);
                if (msg.msgSendTime > 0) {
                    builder.lastUpdateTime(msg.msgSendTime);
                }
                updateGroupChat(userId, type, true, builder.build());
            }
        }
    }

    /**
     * 根据消息，更新对应类型的Notify概览（NotifySummary Table） - 用在全部删除消息后
     *
     * @param type 消息类型
     */
    public void updateNotifyOnDeleteAllMessage(String userId, String type) {
        // After all messages of a type are deleted, only the summary text is cleared; the counters
        // and the last update time are not touched here.
        final NotifySummaryTable.ContentValuesBuilder builder =
                new NotifySummaryTable.ContentValuesBuilder();
        builder
                .lastMsgSummary("");
        updateGroupChat(userId, type, true, builder.build());
    }

    /**
     * Every caller here passes postEvent as true; the update event is posted only when the helper
     * reports a successful write, so a failed update stays silent.
     */
    private void updateGroupChat(String userId, String type, boolean postEvent, ContentValues cv) {
        if (DbHelperNotifySummary.updateGroupChat(userId, type, cv)) {
            if (postEvent) {
                mGlobalEventBus.post(new NotifySummaryUpdateEvent(type));
            }
        }
    }
}
