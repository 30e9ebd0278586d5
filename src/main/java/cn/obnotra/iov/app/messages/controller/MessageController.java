/*
 * Manages one user's chat messages in the local database: it sends, resends, receives,
 * re-downloads attachments, marks messages read and deletes them, and posts an event on the global
 * EventBus after each database change that succeeds. Outgoing messages pass through
 * sendMessageForId, which stamps the message and then picks a plain web send or
 * SendMessageWithExtraTask by msgType, after insertOutgoingGroupMessage has stored the row.
 * Incoming messages are marked as received in receiveMessage and sent to type-specific steps, all
 * of which store the row through saveReceivedMessage and insertIncomingMessage. Resend and
 * re-download first check a stored status, write a new status through updateMessage, and only then
 * start the network work again. The only state is the application context and the event bus, both
 * captured by the constructor.
 */
package cn.obnotra.iov.app.messages.controller;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.data.content.GroupInfo;
import cn.obnotra.iov.app.data.content.MerchantInfo;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperGroup;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.data.database.DbHelperPublicHelperMessage;
import cn.obnotra.iov.app.data.database.table.GroupChatTable;
import cn.obnotra.iov.app.data.database.table.GroupInfoTable;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.messages.factory.OutgoingMessageFactory;
import cn.obnotra.iov.app.messages.task.DownloadMessageExtraTask;
import cn.obnotra.iov.app.messages.task.SendMessageWithExtraTask;
import cn.obnotra.iov.app.messages.util.ReplaceGpsTextCheckResult;
import cn.obnotra.iov.app.messages.util.ReplaceGpsTextUtil;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupMsgAllDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupMsgUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageChangeEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageDeleteEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageIdForXunFeiEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageReceiverEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageResendForXunFeiEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageSendEvent;
import cn.obnotra.iov.app.sys.eventbus.events.PublicHelperMessageChangeEvent;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.callback.SendMessageTaskCallback;
import cn.obnotra.iov.app.webapi.task.ReceiveMessageTask;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Every method takes a userId and passes it to each DbHelper call, so one instance can serve any
 * user.
 */
public final class MessageController {

    private static final String TAG = MessageController.class.getSimpleName();

    private final Context mContext;
    private final EventBus mGlobalEventBus;

    public MessageController(Context context) {
        // Keeping the application context instead of the caller's context avoids holding a
        // shorter-lived Android component in memory.
        mContext = context.getApplicationContext();
        mGlobalEventBus = EventBusManager.global();
    }

    /**
     * 重发消息
     */
    public boolean resendMessage(String userId, String msgId) {
        // A blank id returns false before any database read.
        if (MyTextUtils.isBlank(msgId)) {
            return false;
        }

        Message msg = DbHelperMessage.getMessage(userId, msgId);
        Log.d(TAG, "resendMessage:" + msg);

        // Only a stored row whose id matches, whose send status is "-1" and whose source is "1"
        // (the source sendMessageForId gives outgoing messages) is resent; a missing row or any
        // other state returns false and writes nothing.
        if (msg != null && msgId.equals(msg.msgId)
                && "-1".equals(msg.msgSendStatus)
                && "1".equals(msg.msgSource)) {

            boolean needSendWithExtra = true;
            // The status becomes "3", the value isMessageSending checks, and the send time is
            // renewed in seconds; this is written before any network work so listeners see the
            // sending state through the MessageChangeEvent that updateMessage posts.
            ContentValues contentValues = new MessageTable.ContentValuesBuilder()
                    .msgSendStatus("3")
                    .msgSendTime(System.currentTimeMillis() / 1000)
                    .build();

            // Category "1" makes updateMessage use DbHelperMessage; if the update fails nothing is
            // sent and false is returned.
            boolean result = this.updateMessage(
                    userId, msgId, contentValues, "1");

            if (!result) {
                Log.e(TAG, "resendMessage：:更新消息状态失败");
                needSendWithExtra = false;
            }

            if (needSendWithExtra) {
                switch (msg.msgType) {
                    case "-10000": // 讯飞文字
                        // This type is not sent here: its text is parsed from the stored body and
                        // posted with the message id, so a MessageResendForXunFeiEvent listener
                        // does the actual send.
                        mGlobalEventBus.post(new MessageResendForXunFeiEvent(
                                MessageBody.parseTextMsgBody(msg.msgBody).txt,msg.msgId
                        ));
                        break;
                    case "2":
                    case "3":// 带额外数据
                        // run() is called directly, so the task runs on the calling thread; it
                        // gets only the ids and works from the stored row that was just updated.
                        new SendMessageWithExtraTask(userId, msg.msgId).run();
                        break;
                    case "1":
                    case "7":
                        ChatWebService.getInstance().sendMessage(true, msg.senderId, msg.senderType,
                                msg.groupId, msg.groupType, msg.msgType, msg.msgBody,
                                new SendMessageTaskCallback(msg.msgId));
                        break;
                    case "4": // 指令 带额外数据的指令也需要
                        String code = MessageBody.getInstructCode(msg.msgBody);// 消息体中的指令码
                        boolean noExtra;
                        // Only instruct code 80010001 may carry extra data, and it uses
                        // SendMessageWithExtraTask only when msgExtraLocalUri is not blank; every
                        // other code goes through the plain web send.
                        switch (code) {
                            case "80010001":// 可能带额外数据的指令
                                noExtra = false;
                                break;
                            default:// 其他无需在发送额外数据的指令
                                noExtra = true;
                                break;
                        }
                        if (noExtra) {
                            ChatWebService.getInstance().sendMessage(true, msg.senderId,
                                    msg.senderType, msg.groupId, msg.groupType, msg.msgType,
                                    msg.msgBody, new SendMessageTaskCallback(msg.msgId));
                        } else {
                            if (MyTextUtils.isBlank(msg.msgExtraLocalUri)) {
                                ChatWebService.getInstance().sendMessage(true, msg.senderId,
                                        msg.senderType, msg.groupId, msg.groupType, msg.msgType,
                                        msg.msgBody, new SendMessageTaskCallback(msg.msgId));
                            } else {
                                new SendMessageWithExtraTask(userId, msg.msgId).run();
                            }
                        }
                        break;
                    // An unknown type is only logged, and needSendWithExtra stays true, so group
                    // info is still saved and true is returned.
                    default:
                        Log.e(TAG, ":未知的消息类型");
                        break;
                }
            }

            // The group row is saved with its id and type so the group exists locally; a failure
            // here is only logged and does not change the result.
            if (needSendWithExtra) {
                ContentValues groupInfoContentValues = new GroupInfoTable.ContentValuesBuilder()
                        .groupId(msg.groupId).groupType(msg.groupType).build();
                boolean isSaveSuccess = DbHelperGroup.saveGroupInfo(
                        userId, msg.groupId, groupInfoContentValues);

                if (!isSaveSuccess) {
                    Log.e(TAG, "resendMessage:更新群信息失败");
                }
            }

            // The result only tells whether the status update succeeded; the network send started
            // above is not awaited.
            return needSendWithExtra;
        } else {
            return false;
        }
    }

    public boolean sendMessage(String userId, Message message) {
        // The public path always sends to the server and keeps the message visible.
        return this.sendMessage(userId, message, true, true);
    }

    private boolean sendMessage(String userId, Message message, boolean isSendToServer,
                                boolean isVisibleInUI) {
        // Each message gets a fresh random UUID as its id.
        return sendMessageForId(userId, message, isSendToServer, isVisibleInUI, genMessageId());
    }

    private boolean sendMessageForId(String userId, Message message, boolean isSendToServer,
                                     boolean isVisibleInUI, String messageId) {

        boolean isSendSuccess = false;
        // The id, source "1" and read status "10" are set on the caller's object before it is
        // stored, so the stored row, the events and SendMessageTaskCallback all share the same id.
        message.msgId = messageId;
        message.msgSource = "1";
        message.msgReadStatus = "10";
        // Send time is kept in whole seconds, for example 12345678 ms becomes 12345.
        message.msgSendTime = System.currentTimeMillis() / 1000;
        message.msgSendStatus = isSendToServer ? "3" : "1";
        message.msgSendStatus = isVisibleInUI ? "3" : "1";
        // An unknown msgType is logged and nothing is stored, so isSendSuccess stays false and
        // group info is not saved.
        switch (message.msgType) {
            case "1":
            case "7":
            // In this path the "-10000" type is stored and sent like plain text, unlike
            // resendMessage, which hands it to an event.
            case "-10000":
                isSendSuccess = sendNoExtraMessage(userId, message, isSendToServer);// 无需发送额外数据
                break;
            case "2":
            case "3":
                isSendSuccess = sendWithExtraMessage(userId, message, isSendToServer);// 有额外数据
                break;
            case "4":
                String code = MessageBody.getInstructCode(message.msgBody);// 消息体中的指令码
                boolean noExtra;
                switch (code) {
                    case "80010001":// 可能带额外数据的指令
                        noExtra = false;
                        break;
                    default:// 其他无需在发送额外数据的指令
                        noExtra = true;
                        break;
                }
                if (noExtra) {
                    isSendSuccess = sendNoExtraMessage(userId, message, isSendToServer);
                } else {
                    if (MyTextUtils.isBlank(message.msgExtraLocalUri)) {
                        // For code 80010001, a blank local URI means there is no attachment to
                        // upload, so the plain send is used.
                        isSendSuccess = sendNoExtraMessage(userId, message, isSendToServer);
                    } else {
                        isSendSuccess = sendWithExtraMessage(userId, message, isSendToServer);
                    }
                }
                break;
            default:
                Log.e(TAG, ":未知的消息类型");
                break;
        }

        // Group info is saved only after a successful insert; if that save fails it is logged, but
        // true is still returned.
        if (isSendSuccess) {
            ContentValues groupInfoContentValues = new GroupInfoTable.ContentValuesBuilder()
                    .groupId(message.groupId).groupType(message.groupType).build();
            boolean isSaveSuccess = DbHelperGroup.saveGroupInfo(
                    userId, message.groupId, groupInfoContentValues);

            if (!isSaveSuccess) {
                Log.e(TAG, "sendMessage:更新群信息失败");
            }
        }
        return isSendSuccess;
    }

    private boolean sendWithExtraMessage(String userId, Message message, boolean isSendToServer) {
        boolean isSendSuccess = true;

        // Extra status "2" is stored when the attachment will be uploaded and "10" when the
        // message is only kept locally.
        message.msgExtraStatus = isSendToServer ? "2" : "10";

        // The row is inserted before the task starts because the task gets only the user id and
        // message id; if the insert fails, no group chat update or upload happens.
        if (insertOutgoingGroupMessage(userId, message)) {
            // The group chat list entry is updated only after the message row exists.
            AppHelper.getInstance().groupChatData().saveGroupChatBySendMessage(
                    userId, message, null, true);
            if (isSendToServer) {
                new SendMessageWithExtraTask(userId, message.msgId).run();
            }
        } else {
            isSendSuccess = false;
            Log.e(TAG, "sendWithExtraMessage：:保存消息失败\n" + message);
        }
        return isSendSuccess;
    }

    private boolean sendNoExtraMessage(String userId, Message message, boolean isSendToServer) {
        boolean isSendSuccess = true;

        // Same order as the extra-data path: insert, update the group chat entry, then send only
        // when isSendToServer is true, using the fields of the object in memory.
        if (insertOutgoingGroupMessage(userId, message)) {
            AppHelper.getInstance().groupChatData().saveGroupChatBySendMessage(
                    userId, message, null, true);
            if (isSendToServer) {
                // The callback is given the message id, which ties the server result back to this
                // stored row.
                ChatWebService.getInstance().sendMessage(true, message.senderId,
                        message.senderType, message.groupId, message.groupType, message.msgType,
                        message.msgBody, new SendMessageTaskCallback(message.msgId));
            }
        } else {
            isSendSuccess = false;
            Log.e(TAG, "sendNoExtraMessage：:保存消息失败\n" + message);
        }
        return isSendSuccess;
    }

    private boolean insertIncomingMessage(String userId, Message msg, boolean isShowNotification) {
        // The row is inserted first; the notification event is only optional, and the return value
        // depends only on the insert.
        boolean iSInsertMessageInDbSuccess = DbHelperMessage.insertMessage(userId, msg);
        if (iSInsertMessageInDbSuccess) {
            if (isShowNotification) {
                // If groupId or msgId is null, the set or map stays empty, but the event is still
                // posted.
                Set<String> msgReceiverGroupSet = new LinkedHashSet<>();
                if (msg.groupId != null) {
                    msgReceiverGroupSet.add(msg.groupId);
                }

                final LinkedHashMap<String, String> addNotificationMessages = new LinkedHashMap<>();
                if (msg.groupId != null && msg.msgId != null) {
                    addNotificationMessages.put(msg.msgId, msg.groupId);
                }

                mGlobalEventBus.post(new MessageReceiverEvent(
                        msgReceiverGroupSet,
                        addNotificationMessages));
            }
            return true;
        }
        return false;
    }

    public boolean insertOutgoingGroupMessage(String userId, Message msg) {
        // Unlike the incoming path, a MessageSendEvent is always posted after a successful insert,
        // with the same single-entry group set and msgId-to-groupId map.
        boolean isSendMessageInDbSuccess = DbHelperMessage.insertMessage(userId, msg);
        if (isSendMessageInDbSuccess) {
            Set<String> msgSenderGroupSet = new LinkedHashSet<>();
            if (msg.groupId != null) {
                msgSenderGroupSet.add(msg.groupId);
            }

            final LinkedHashMap<String, String> addNotificationMessages = new LinkedHashMap<>();
            if (msg.groupId != null && msg.msgId != null) {
                addNotificationMessages.put(msg.msgId, msg.groupId);
            }

            mGlobalEventBus.post(new MessageSendEvent(
                    msgSenderGroupSet,
                    addNotificationMessages));
            return true;
        }
        return false;
    }

    public boolean receiveMessage(String userId, Message message, boolean isShowNotification) {
        // A message without a group id, group type or message type is rejected before any field is
        // changed or any row is written.
        if (message.groupId == null || message.groupId.isEmpty()
                || message.groupType == null || message.groupType.isEmpty()
                || message.msgType == null || message.msgType.isEmpty()) {
            return false;
        }

        // Source "2" marks a received message, the value reDownloadMessageExtra requires, and read
        // status "1" is set on every stored incoming message.
        message.msgSource = "2";
        message.msgReadStatus = "1";

        boolean saveSuccess = false;

        switch (message.msgType) {
            case "1":
            case "-10000":
            case "7":
            case "99":
            case "6":
                saveSuccess = saveReceivedMessage(userId, message, isShowNotification);
                break;
            case "4": {// 指令
                // The check runs before saving, so any text it changes on the message is what gets
                // stored; replaceGpsText runs only after a successful save, and only if the check
                // says a replacement is needed, and receives the original body the check recorded.
                final ReplaceGpsTextCheckResult replaceCheckResult =
                        ReplaceGpsTextUtil.checkNeedReplaceAndReplaceSpareTextIfNeeded(
                                message);// 检查替换与替换

                saveSuccess = saveReceivedMessage(userId, message, isShowNotification);

                if (saveSuccess && replaceCheckResult != null && replaceCheckResult.needReplace) {
                    ReplaceGpsTextUtil.replaceGpsText(
                            userId,
                            message,
                            replaceCheckResult.originalMsgBody,
                            replaceCheckResult.replaceGpsData);
                }
                break;
            }
            case "2":
            case "3":// 带额外数据
                // Extra status "4" is stored with the row, the same value reDownloadMessageExtra
                // writes before a retry, and the download starts only if the save succeeded, with
                // category "1".
                message.msgExtraStatus = "4";// 首次接收

                saveSuccess = saveReceivedMessage(userId, message, isShowNotification);

                if (saveSuccess) {
                    new DownloadMessageExtraTask(userId, message.msgId, "1").run();
                }
                break;
            case "96": { // 车队行程
                // The chat row is saved even if the body cannot be parsed; team start and end
                // times are saved only when parsing gives a cnt, and a failure there is only
                // logged without changing the return value.
                saveSuccess = saveReceivedMessage(userId, message, isShowNotification);

                final MessageBody.CircleTeamNew circleTeamNew =
                        MessageBody.CircleTeamNew.parse(message.msgBody);
                boolean isCircleTeamSaveSuccess = false;
                if (circleTeamNew != null && circleTeamNew.cnt != null) {

                    final ContentValues circleTeamInfoContent =
                            new CircleTeamInfo.ContentValuesBuilder()
                                    .groupId(message.groupId)
                                    .teamStartTime(circleTeamNew.cnt.start)
                                    .teamEndTime(circleTeamNew.cnt.end)
                                    .build();

                    isCircleTeamSaveSuccess = AppHelper.getInstance().getCircleTeamData()
                            .saveCircleTeamInfo(message.groupId, circleTeamInfoContent);
                }
                if (!isCircleTeamSaveSuccess) {
                    Log.e(TAG, "receiveGroupChatMessage:保存群组组队信息失败");
                }
                break;
            }
            default:
                // Unknown types are still stored and notified, and a warning is logged.
                saveSuccess = saveReceivedMessage(userId, message, isShowNotification);
                Log.w(TAG, "receiveMessage:未知的消息类型\n" + message);
                break;
        }

        return saveSuccess;
    }

    /**
     * 重新下载消息扩展内容
     */
    public boolean reDownloadMessageExtra(String userId, String msgId, String msgCategory) {
        // A blank id returns false before any lookup.
        if (MyTextUtils.isBlank(msgId)) {
            return false;
        }

        Message msg = null;
        // Category "1" reads the main message table and "2" reads the public helper table; null or
        // any other category leaves msg null, so false is returned.
        if (msgCategory != null) {
            switch (msgCategory) {
                case "1":
                    msg = DbHelperMessage.getMessage(userId, msgId);
                    break;
                case "2":
                    msg = DbHelperPublicHelperMessage.getMessage(userId, msgId);
                    break;
            }
        }

        Log.d(TAG, "reDownloadMessageExtra:" + msg);

        // Only a received row (source "2") whose extra status is "-1" is retried; every other
        // state returns false without writing anything.
        if (msg != null
                && msgId.equals(msg.msgId)
                && "-1".equals(msg.msgExtraStatus)
                && "2".equals(msg.msgSource)) {
            boolean downloadFlag = true;
            // Status "4" is written through updateMessage with the same category, which posts that
            // category's change events before the download starts.
            ContentValues messageContentValues = new MessageTable.ContentValuesBuilder()
                    .msgExtraStatus("4").build();

            boolean msgResult = this.updateMessage(
                    userId, msgId, messageContentValues, msgCategory);

            if (msgResult) {
                // The task receives the same category, so it works on the table the row was read
                // from.
                new DownloadMessageExtraTask(userId, msg.msgId, msgCategory).run();
            } else {
                Log.e(TAG, "resendMessage：:更新消息状态失败");
                downloadFlag = false;
            }
            return downloadFlag;
        } else {
            return false;
        }
    }

    private boolean saveReceivedMessage(String userId, Message message, boolean isShowNotification) {
        boolean saveSuccess = true;
        // This wraps insertIncomingMessage so every receive branch logs a failed save the same
        // way.
        if (!insertIncomingMessage(userId, message, isShowNotification)) {
            saveSuccess = false;
            Log.e(TAG, "receiveMessage：:保存消息失败\n" + message);
        }
        return saveSuccess;
    }

    public boolean updateMessage(String userId, String msgId, ContentValues values, String msgCategory) {
        // A switch on a String throws NullPointerException when msgCategory is null; categories
        // other than "1" and "2" return false without touching the database.
        switch (msgCategory) {
            case "1":
                if (DbHelperMessage.updateMessage(userId, msgId, values)) {
                    // 更新事件
                    mGlobalEventBus.post(new MessageChangeEvent(
                            DbHelperMessage.getMessage(userId, msgId)));

                    // Only the main message category also posts GroupMsgUpdateEvent; category "2"
                    // posts a single PublicHelperMessageChangeEvent.
                    mGlobalEventBus.post(new GroupMsgUpdateEvent(msgId));

                    return true;
                }
                break;
            case "2":
                if (DbHelperPublicHelperMessage.updateMessage(userId, msgId, values)) {
                    // 更新事件
                    mGlobalEventBus.post(new PublicHelperMessageChangeEvent(
                            DbHelperPublicHelperMessage.getMessage(userId, msgId)));
                    return true;
                }
                break;
        }
        return false;
    }

    public boolean deleteGroupMessage(String userId, String groupId, String msgId) {
        // Only msgId selects the row to delete; groupId is passed to the group chat update and to
        // the event.
        if (DbHelperMessage.deleteMessage(userId, msgId)) {
            AppHelper.getInstance().groupChatData().updateGroupChatOnDeleteMessage(
                    userId, groupId, msgId, true);

            // 删除事件
            mGlobalEventBus.post(new MessageDeleteEvent(groupId));
            return true;
        }
        return false;
    }

    public boolean updateMessageSendStatus(String userId, String msgId, String msgSendStatus) {
        // Unlike updateMessage, this posts only MessageChangeEvent and no GroupMsgUpdateEvent.
        if (DbHelperMessage.updateMessageSendStatus(userId, msgId, msgSendStatus)) {
            // 更新事件
            mGlobalEventBus.post(new MessageChangeEvent(
                    DbHelperMessage.getMessage(userId, msgId)));
            return true;
        }
        return false;
    }

    public String getMessageSendStatus(String userId, String msgId) {
        return DbHelperMessage.getMessageSendStatus(userId, msgId);
    }

    public boolean isMessageSending(String userId, String msgId) {
        // A null or missing status gives false, because the constant comes first in equals.
        return "3".equals(getMessageSendStatus(userId, msgId));
    }

    public boolean setGroupMessageRead(String userId, String groupId) {
        // Both unread counters are reset only if marking the messages read succeeded, because &&
        // stops evaluating early; the event is posted only when both writes succeed.
        if (DbHelperMessage.setGroupAllMessageRead(userId, groupId)// 设置群组下所有消息已读
                && DbHelperGroupChat.updateGroupChat(userId, groupId,
                new GroupChatTable.ContentValuesBuilder()// 更新本地群聊
                        .remindUnreadCount(0).totalUnreadCount(0).build())) {
            // 群聊更新事件
            mGlobalEventBus.post(new GroupChatUpdateEvent(groupId));

            return true;
        }
        return false;
    }

    public boolean setMessageOpened(String userId, String msgId, boolean isVisibleInUI) {
        if (DbHelperMessage.setMessageOpened(userId, msgId)) {
            // The database is updated either way; isVisibleInUI only decides whether listeners are
            // told.
            if (isVisibleInUI) {
                // 更新事件
                mGlobalEventBus.post(new MessageChangeEvent(
                        DbHelperMessage.getMessage(userId, msgId)));
            }
            return true;
        }
        return false;
    }

    public void deletePersonToCarGroupChat(String userId, String carId) {
        // Groups are looked up by the type and member type literals shown here, with carId as the
        // member; the matches are removed one by one through deleteGroupChats.
        ArrayList<GroupInfo> groupInfoList = DbHelperGroup.getGroupInfoByTypeAndMember(
                userId, "2", "2", carId);

        deleteGroupChats(userId, groupInfoList);
    }

    public void deletePersonToPersonGroupChat(String userId, String accountId) {
        ArrayList<GroupInfo> groupInfoList = DbHelperGroup.getGroupInfoByTypeAndMember(
                userId, "1", "1", accountId);

        deleteGroupChats(userId, groupInfoList);
    }

    private void deleteGroupChats(String userId, ArrayList<GroupInfo> groupInfoList) {
        // A null or empty list does nothing, and null entries are skipped; each removed chat posts
        // its own GroupChatDeleteEvent.
        if (groupInfoList != null && groupInfoList.size() >= 1) {
            for (GroupInfo groupInfo : groupInfoList) {
                if (groupInfo != null) {
                    this.deleteGroupChat(userId, groupInfo.groupId);
                }
            }
        }
    }

    public boolean deleteGroupChat(String userId, String groupId) {
        // The helper returns a row count, so deleting a chat that is not present returns false and
        // posts nothing.
        if (DbHelperGroupChat.deleteGroupChat(userId, groupId) > 0) {
            // 群聊删除事件
            mGlobalEventBus.post(new GroupChatDeleteEvent(groupId));
            return true;
        } else {
            return false;
        }
    }

    public boolean deleteGroupChatsExceptPersonToCar(String userId) {
        final HashSet<String> excludedGroupTypes = new HashSet<>();
        // Every group chat whose group type is not "2" is deleted.
        excludedGroupTypes.add("2");

        int deleteCount = DbHelperGroupChat.deleteGroupChatsByExcludedGroupTypes(
                userId, excludedGroupTypes);

        // A count of zero still counts as success and posts the GroupChatDeleteEvent without a
        // group id, which applies to all chats.
        if (deleteCount >= 0) {
            // 群聊数据删除事件
            mGlobalEventBus.post(new GroupChatDeleteEvent());
            return true;
        } else {
            return false;
        }
    }

    //单个聊天列表删除聊天内容、item
    public boolean deleteGroupAllMessage(String userId, String groupId) {
        // Only the group's messages are deleted through DbHelperMessage, and both a message delete
        // event and a group chat delete event are posted for that group.
        if (DbHelperMessage.deleteGroupAllMessage(userId, groupId)) {
            mGlobalEventBus.post(new MessageDeleteEvent(groupId));
            mGlobalEventBus.post(new GroupChatDeleteEvent(groupId));
            return true;
        }
        return false;
    }

    //删除全部消息
    public boolean deleteAllGroupMessage(String userId) {
        // On success one GroupMsgAllDeleteEvent is posted, which carries no group id.
        if (DbHelperMessage.deleteAllMessage(userId)) {
            mGlobalEventBus.post(new GroupMsgAllDeleteEvent());
            return true;
        }
        return false;
    }

    //全部已读
    public static boolean setAllGroupChatRead(String userId) {
        // This method is static and posts no event, unlike setGroupMessageRead, so listeners are
        // not told about this change.
        if (DbHelperGroupChat.setAllGroupChatRead(userId)) {
            return true;
        }
        return false;
    }

    //本地添加一条文字消息，不发送到服务器
    public boolean addLocalSendTextMessage(String userId, String groupId, String groupType, String msg) {
        OutgoingMessageFactory mOutgoingMessageFactory = new OutgoingMessageFactory(
                userId, groupId, groupType);
        Message newTextMessage = mOutgoingMessageFactory.createTextMessage(msg);


        // With both flags false, the message is stored and the group chat entry is updated, but
        // nothing is sent to the server.
        return sendMessage(userId, newTextMessage, false, false);
    }

    //本地添加一条讯飞文字消息，不发送到服务器
    public boolean addLocalXunFeiSendTextMessage(String userId, String groupId, String groupType, String msg, boolean isVisibleInUI) {
        OutgoingMessageFactory mOutgoingMessageFactory = new OutgoingMessageFactory(
                userId, groupId, groupType);
        Message newTextMessage = mOutgoingMessageFactory.createXunFeiTextMessage(msg);

        // The id is made before the message is stored so it can be posted in
        // MessageIdForXunFeiEvent first; the same id is then given to sendMessageForId, and no id
        // event is posted when the message is hidden.
        final String msgId = genMessageId();
        if(isVisibleInUI){
            //通知本地添加的讯飞文本消息ID
            mGlobalEventBus.post(new MessageIdForXunFeiEvent(
                    msgId
            ));
        }
        return sendMessageForId(userId, newTextMessage, false, isVisibleInUI, msgId);
    }


    // 本地接收并存储帮我车服务指令消息体
    public boolean addRequestServiceMessage(String userId, String merchantId, String phone,
                                            String carId, String groupId, String groupType,
                                            String text, String instruct,
                                            String noticeTitle,
                                            String noticeInstruct) {

        // The merchant record supplies the logo passed to the incoming message below.
        MerchantInfo merchantInfo = AppHelper.getInstance().getMerchantData().getMerchantInfo(userId, merchantId);

        // 组装Json
        MessageBody.CustomReceivedRequestServiceMessage request = new MessageBody.CustomReceivedRequestServiceMessage();
        // The body has an empty top-level instruct, the given text, a cnt holding the service
        // instruct and a list with exactly one notice button.
        request.instruct = "";
        request.txt = text;

        MessageBody.ReceivedCntServiceRequest cnt = new MessageBody.ReceivedCntServiceRequest();
        cnt.instruct = instruct;
        request.cnt = cnt;

        ArrayList<MessageBody.CommonButton> buttonGroup = new ArrayList<>();
        MessageBody.CommonButton button = new MessageBody.CommonButton();
        button.title = noticeTitle;
        button.instruct = noticeInstruct;
        buttonGroup.add(button);
        request.button = buttonGroup;

        // The request is turned into the JSON string that becomes the stored message body.
        String requestJson = MessageBody.CustomReceivedRequestServiceMessage.toString(request);

        Message newPublicMsg = ReceiveMessageTask.createIncomingMessage("4",
                merchantId, phone, groupId, groupType,
                carId, "", "", "",
                System.currentTimeMillis() / 1000, requestJson,
                genMessageId(),
                merchantInfo.merchantLogo, "",
                "1", "", "", 0, "");
        // The built message goes through receiveMessage with notification on, so it is checked,
        // typed and stored like a message from the server.
        return receiveMessage(userId, newPublicMsg, true);
    }

    //新建并返回标记为车相关的消息体
    public Message createCarAnswerMessage(String append, String text, String groupId,
                                          String groupType, String carId, String groupName, String avatarUrl
            , String userAvatarUrl) {
        // The message is only built and returned here; nothing is stored and no event is posted.
        MessageBody.Text request = new MessageBody.Text();
        request.txt = text;
        String requestJson = MessageBody.Text.toString(request);
        String messageId = genMessageId();
        // A non-empty append is added after a colon, for example append "tip" gives an id of the
        // form "<uuid>:tip"; a null or empty append leaves the bare UUID.
        if (!TextUtils.isEmpty(append)) {
            messageId += (":" + append);
        }
        Message newPublicMsg = ReceiveMessageTask.createIncomingMessage(
                "4",
                groupId, "2", groupType, "2", carId, "", "", "",
                System.currentTimeMillis() / 1000, requestJson,
                messageId, groupName, avatarUrl,
                "1", null, null
                , 0, userAvatarUrl);

        return newPublicMsg;
    }

    /**
     * 生成一个消息ID
     */
    private static String genMessageId() {
        // A random UUID string in the standard 36-character form, made fresh on every call.
        return UUID.randomUUID().toString();
    }
}
