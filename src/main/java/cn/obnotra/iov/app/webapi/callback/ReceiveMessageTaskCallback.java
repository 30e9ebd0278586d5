/*
 * Processes one downloaded batch of messages. Each item goes to the store for its kind: group
 * chat, add-friend request or notification. The ids are collected for a single receipt
 * confirmation sent back to the server. The outcome is announced through global EventBus events
 * and, when any stored message counts as unread, a system notification. Work stops early when the
 * current user no longer matches the user the request was made for, or when the batch is empty.
 * Every item with a non-empty msgId reaches the confirmation list, whether or not storing it
 * succeeded; items without one are dropped without a trace in the confirmation.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.os.Looper;

import cn.obnotra.iov.app.data.SaveResult;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.util.NotifyTypeConvertUtil;
import cn.obnotra.iov.app.service.UpdateGroupInfoService;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.AddFriendsMsgAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupChatUpdateEvent;
import cn.obnotra.iov.app.sys.eventbus.events.GroupMsgAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.MessageReceiverEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifyMsgAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifySummaryAddEvent;
import cn.obnotra.iov.app.sys.eventbus.events.NotifySummaryUpdateEvent;
import cn.obnotra.iov.app.util.PeldenoNotificationManager;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.task.ConfirmMessageReceivedTask;
import cn.obnotra.iov.app.webapi.task.ReceiveMessageTask;

import com.cylemex.android.util.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

public class ReceiveMessageTaskCallback extends MyAppServerGetTaskCallback<ReceiveMessageTask.QueryParams, ReceiveMessageTask.ResJO> {
    private static final String TAG = ReceiveMessageTaskCallback.class.getSimpleName();
    /**
     * Label written at the start of each services-log line from this callback and from the
     * confirmation request it starts.
     */
    private final String mServiceTag;

    public ReceiveMessageTaskCallback(String tag) {
        mServiceTag = tag;
    }

    @Override
    public void onSuccess(ReceiveMessageTask.QueryParams queryParams, Void bodyJO, ReceiveMessageTask.ResJO resJo) {
        LogUtils.writeServicesLog(mServiceTag, ":下载数据成功");
        AppHelper appHelper = AppHelper.getInstance();
        String currentUserId = appHelper.getUserId();
        String userId = queryParams.userId;
        // Nothing is stored or confirmed when the current user differs from queryParams.userId, or
        // is null or empty (for example after logging out). Later storage calls all use the
        // request's userId.
        if (currentUserId == null
                || currentUserId.isEmpty()
                || !currentUserId.equals(userId)) {
            LogUtils.writeServicesLog(mServiceTag, ":用户id改变");
            LogUtils.writeServicesLog(mServiceTag, "--------本次下载结束--------");
            return;
        }

        // A missing or empty result ends the pass here without sending any confirmation.
        if (resJo == null
                || resJo.result == null
                || resJo.result.size() < 1) {
            LogUtils.writeServicesLog(mServiceTag, ":返回数据为空");
            LogUtils.writeServicesLog(mServiceTag, "--------本次下载结束--------");
            return;
        }

        // Per-batch accumulators. The LinkedHash ones keep first-seen order and drop duplicates,
        // so each group or notify type appears once in its event, next to a per-msgId map. The
        // plain HashSets track which groups or notify types were newly added or updated.
        ArrayList<String> autoDownloadMsgIds = new ArrayList<>();
        ArrayList<String> confirmMsgIds = new ArrayList<>();
        LinkedHashSet<String> groupIds = new LinkedHashSet<>();
        LinkedHashMap<String, String> groupIdsByMsgIds = new LinkedHashMap<>();
        HashSet<String> addedGroupIds = new HashSet<>();
        HashSet<String> updatedGroupIds = new HashSet<>();
        LinkedHashSet<String> addFriendsMsgIds = new LinkedHashSet<>();
        LinkedHashSet<String> notifyTypes = new LinkedHashSet<>();
        LinkedHashMap<String, String> notifyTypesByMsgIds = new LinkedHashMap<>();
        HashSet<String> addedNotifyTypes = new HashSet<>();
        HashSet<String> updatedNotifyTypes = new HashSet<>();

        ArrayList<ReceiveMessageTask.ResJO.ResultItem> result = resJo.result;
        int size = result.size();

        LogUtils.writeServicesLog(mServiceTag, ":数据条数：" + size);
        for (ReceiveMessageTask.ResJO.ResultItem resultItem : result) {
            if (resultItem == null) {
                continue;
            }
            Message message = resultItem.createMessage();
            String msgId = message.msgId;
            // An item with no msgId is neither stored nor confirmed.
            if (msgId == null || msgId.isEmpty()) {
                continue;
            }

            String msgType = message.msgType;
            // A message without a type is added to the confirmation list but not stored.
            if (msgType == null || msgType.isEmpty()) {
                // 格式异常消息
                confirmMsgIds.add(msgId);
                continue;
            }

            String groupId = message.groupId;
            String groupType = message.groupType;
            // Group chat needs both groupId and groupType to be non-empty. A message with only one
            // of them falls through to the non-group branches and is handled by its msgType.
            boolean isGroupChat = groupId != null && !groupId.isEmpty() &&
                    groupType != null && !groupType.isEmpty();
            if (isGroupChat) {
                // Only a message the controller stored successfully contributes to the group
                // lists, to the group save below and to the notification check.
                if (appHelper.getMessageController().receiveMessage(userId, message, false)) {
                    // 处理成功
                    // 下载成功：添加到自动下载列表
                    if (message.unreadNeedCount()) {
                        autoDownloadMsgIds.add(message.msgId);
                    }
                    // 下载成功：群组列表
                    groupIds.add(groupId);
                    groupIdsByMsgIds.put(message.msgId, message.groupId);

                    // 将后台或者客户端未能及时创建的群组添加到群组列表中
                    SaveResult groupChatSaveResult = AppHelper.getInstance().groupChatData()
                            .saveGroupChatByReceivedMessage(userId, message, false);
                    // A null SaveResult, or one that is neither an add nor an update, leaves the
                    // group out of both event sets. A group added here is also queued for a
                    // group-info refresh after the loop.
                    if (groupChatSaveResult != null) {
                        if (groupChatSaveResult.isAdd()) {
                            addedGroupIds.add(groupId);
                        } else if (groupChatSaveResult.isUpdate()) {
                            updatedGroupIds.add(groupId);
                        }
                    }


                } else {
                    // 处理失败
                    Log.e(TAG, ":保存群聊消息失败" + "，message:" + message);
                    LogUtils.writeServicesLog(mServiceTag, ":保存群聊消息失败" + "\n" + message);
                }
            } else {
                // 非群聊消息
                if (Message.MSG_TYPES_ADD_FRIENDS.contains(msgType)) {
                    if (appHelper.addFriendsMsgData().receiveMessage(userId, message, false)) {
                        // 处理成功
                        // 下载成功：添加到自动下载列表
                        if (message.unreadNeedCount()) {
                            autoDownloadMsgIds.add(message.msgId);
                        }
                        // 下载成功：添加好友消息列表
                        addFriendsMsgIds.add(message.msgId);

                        // 将后台或者客户端未能及时创建的提醒类型添加到提醒内容列表中
                        SaveResult notifySaveResult = AppHelper.getInstance().getNotifyMsgData().saveNotifyByReceivedMessage(userId, message);
                        // The notify summary sets receive the raw msgType here, because add-friend
                        // messages are not passed through the converter used in the notification
                        // branch.
                        if (notifySaveResult != null) {
                            if (notifySaveResult.isAdd()) {
                                addedNotifyTypes.add(msgType);
                            } else if (notifySaveResult.isUpdate()) {
                                updatedNotifyTypes.add(msgType);
                            }
                        }
                    } else {
                        // 处理失败
                        Log.e(TAG, ":保存添加好友消息失败" + "，message:" + message);
                        LogUtils.writeServicesLog(mServiceTag, ":保存添加好友消息失败" + "\n" + message);
                    }
                } else if (Message.MSG_TYPES_NOTIFY.contains(msgType)) {
                    NotifyTypeConvertUtil.receiveMessageConvertNotify(message);
                    // The notify type is read from the message after conversion, so the events and
                    // summary sets use the converted value rather than the msgType read before the
                    // branch.
                    String currentNotifyType = message.msgType;
                    if (appHelper.getNotifyMessageController().receiveMessage(userId, message)) {
                        // 处理成功
                        // 下载成功：添加到自动下载列表
                        if (message.unreadNeedCount()) {
                            autoDownloadMsgIds.add(message.msgId);
                        }
                        // 下载成功：添加提醒类消息列表
                        notifyTypes.add(currentNotifyType);
                        notifyTypesByMsgIds.put(message.msgId, currentNotifyType);

                        // 将后台或者客户端未能及时创建的提醒类型添加到提醒内容列表中
                        SaveResult saveResult = AppHelper.getInstance().getNotifyMsgData().saveNotifyByReceivedMessage(userId, message);
                        if (saveResult != null) {
                            if (saveResult.isAdd()) {
                                addedNotifyTypes.add(currentNotifyType);
                            } else if (saveResult.isUpdate()) {
                                updatedNotifyTypes.add(currentNotifyType);
                            }
                        }
                    } else {
                        // 处理失败
                        Log.e(TAG, ":保存提醒消息失败" + "，message:" + message);
                        LogUtils.writeServicesLog(mServiceTag, ":保存提醒消息失败" + "\n" + message);
                    }
                }
            }
            // Reached by every typed message, including failed saves and types matching no branch.
            // Those are confirmed without being stored, and no event covers them.
            confirmMsgIds.add(msgId);
        }

        // One batched confirmation covers all collected ids and is sent before any event is
        // posted.
        if (confirmMsgIds.size() > 0) {
            confirmMsgReceived(confirmMsgIds, mServiceTag);
        }

        // Example: group messages A and B in group g1 yield groupIds {g1} and groupIdsByMsgIds
        // {A=g1, B=g1}. Each of the two events is then posted once for the whole batch, not once
        // per message.
        if (groupIdsByMsgIds.size() > 0) {
            EventBusManager.global().post(new MessageReceiverEvent(groupIds, groupIdsByMsgIds));
            EventBusManager.global().post(new GroupMsgAddEvent(groupIds, groupIdsByMsgIds));
        }

        if (!addedGroupIds.isEmpty()) {
            EventBusManager.global().post(new GroupChatAddEvent(addedGroupIds));
            // Newly created groups are also handed to UpdateGroupInfoService together with the
            // request's user id.
            UpdateGroupInfoService.putGroupIds(appHelper.getContext(), userId, addedGroupIds);
        }

        if (!updatedGroupIds.isEmpty()) {
            EventBusManager.global().post(new GroupChatUpdateEvent(updatedGroupIds));
        }

        if (addFriendsMsgIds.size() > 0) {
            EventBusManager.global().post(new AddFriendsMsgAddEvent(addFriendsMsgIds));
        }

        if (notifyTypesByMsgIds.size() > 0) {
            EventBusManager.global().post(new NotifyMsgAddEvent(notifyTypes, notifyTypesByMsgIds));
        }

        if (!addedNotifyTypes.isEmpty()) {
            EventBusManager.global().post(new NotifySummaryAddEvent(addedNotifyTypes));
        }

        if (!updatedNotifyTypes.isEmpty()) {
            EventBusManager.global().post(new NotifySummaryUpdateEvent(updatedNotifyTypes));
        }

        // The system notification is raised at most once per batch, and only when at least one
        // stored message reports unreadNeedCount. Any exception from it is swallowed, so the pass
        // still reaches its closing log line.
        if (autoDownloadMsgIds.size() > 0) {
            try {
                PeldenoNotificationManager.getInstance(appHelper.getContext()).sendNotification();
            } catch (Exception e) {
                //ignore
            }
        }

        LogUtils.writeServicesLog(mServiceTag, "--------本次下载结束--------");
    }

    @Override
    public void onFailure(ReceiveMessageTask.QueryParams queryParams, Void bodyJO, ReceiveMessageTask.ResJO resJo) {
        Log.d(TAG, "onFailure");
        LogUtils.writeServicesLog(mServiceTag, ":下载数据失败");
    }

    @Override
    public void onError(Throwable throwable) {
        Log.d(TAG, "onError");
        LogUtils.writeServicesLog(mServiceTag, ":获取未读消息发生错误：" + throwable.getMessage());
    }

    /**
     * isMainThread tells ChatWebService whether this runs on the main looper's thread. The
     * anonymous callback only logs the outcome under the given tag, and its base class still
     * throws on timestamp or checksum rejection.
     */
    private static void confirmMsgReceived(ArrayList<String> confirmMsgIds, final String tag) {
        LogUtils.writeServicesLog(tag, ":需要确认的消息数量：" + confirmMsgIds.size());
        LogUtils.writeServicesLog(tag, ":向服务器发送确认消息请求");
        boolean isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        ChatWebService.getInstance().confirmMessageReceived(isMainThread, confirmMsgIds, new MyAppServerTaskCallback<ConfirmMessageReceivedTask.QueryParams, ConfirmMessageReceivedTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(ConfirmMessageReceivedTask.QueryParams queryParams, ConfirmMessageReceivedTask.BodyJO bodyJO, AppServerResJO resJo) {
                LogUtils.writeServicesLog(tag, "confirmMessageReceived:onSuccess");
            }

            @Override
            public void onFailure(ConfirmMessageReceivedTask.QueryParams queryParams, ConfirmMessageReceivedTask.BodyJO bodyJO, AppServerResJO resJo) {
                LogUtils.writeServicesLog(tag, "confirmMessageReceived:onFailure" + "\n" + resJo.getError() + ":" + resJo.getMsg());
            }

            @Override
            public void onError(Throwable throwable) {
                LogUtils.writeServicesLog(tag, "confirmMessageReceived:onError" + "\n" + throwable.getMessage());
            }
        });
    }
}
