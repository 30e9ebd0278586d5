/*
 * Processes a downloaded batch of popup messages. Each item is validated, and it is stored only
 * when no local copy exists and its msgType is the one accepted literal. Every item's msgId, valid
 * or not, is collected for one receipt confirmation to the server. Ids stored in this pass are
 * then handed to the popup notification manager.
 */
package cn.obnotra.iov.app.webapi.callback;

import android.os.Looper;

import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.PopupWebService;
import cn.obnotra.iov.app.webapi.task.ConfirmPopupMsgReceivedTask;
import cn.obnotra.iov.app.webapi.task.ReceivePopupTask;

import com.cylemex.android.util.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;

public class ReceivePopupTaskCallback extends MyAppServerGetTaskCallback<ReceivePopupTask.QueryParams, ReceivePopupTask.ResJO> {
    private static final String TAG = ReceivePopupTaskCallback.class.getSimpleName();
    private final String mServiceTag;

    public ReceivePopupTaskCallback(String tag) {
        mServiceTag = tag;
    }

    @Override
    public void onSuccess(ReceivePopupTask.QueryParams queryParams, Void bodyJO, ReceivePopupTask.ResJO resJo) {
        LogUtils.writeServicesLog(mServiceTag, ":下载数据成功");
        // A missing response or result ends the pass with no confirmation. An empty popups list
        // still goes through confirmMessageReceived, which then sends nothing.
        if (resJo == null
                || resJo.result == null) {
            LogUtils.writeServicesLog(mServiceTag, ":数据条数：null");
            LogUtils.writeServicesLog(mServiceTag, "--------本次下载结束--------");
            return;
        }

        AppHelper appHelper = AppHelper.getInstance();
        String userId = appHelper.getUserId();

        ArrayList<ReceivePopupTask.ResJO.ResultItem.Popup> popups = resJo.result.popups;

        int size = popups.size();
        LogUtils.writeServicesLog(mServiceTag, ":数据条数：" + size);

        // msgs holds every id to confirm, while newMsgs holds only those stored in this pass.
        // Because both are HashSets, a popup repeated in the batch is confirmed and notified once.
        HashSet<String> msgs = new HashSet<>();
        HashSet<String> newMsgs = new HashSet<>();
        for (ReceivePopupTask.ResJO.ResultItem.Popup popup : popups) {
            if (popup == null) {
                continue;
            }
            PopupMsg message = popup.createPopupMsg();
            // An invalid popup is confirmed without being stored.
            if (!checkMessage(message)) {
                msgs.add(message.msgId);
                continue;
            }
            PopupMsg localPopupMsg = appHelper.getPopupMsgData().getMessage(userId, message.msgId);
            // A local record whose msgId is null or empty counts as not yet stored. An already
            // stored popup, or any msgType other than "94", is confirmed but not saved again.
            if ((localPopupMsg.msgId == null || localPopupMsg.msgId.length() == 0)
                && message.msgType.equals("94")) {
                // Only a successful save puts the id into newMsgs, so a failed save is confirmed
                // but never notified.
                if (appHelper.getPopupMessageController().receiveMessage(userId, message, false)) {
                    newMsgs.add(message.msgId);
                    LogUtils.writeServicesLog(mServiceTag, ":消:息保存成功" + "\n" + message);
                } else {
                    LogUtils.writeServicesLog(mServiceTag, ":消息保存失败" + "\n" + message);
                }
            }
            msgs.add(message.msgId);
        }

        confirmMessageReceived(msgs, mServiceTag);

        // Example: three popups, one already stored and two new ones saved, give msgs of size 3
        // and newMsgs of size 2. Only those two ids reach onPopupMessageNew.
        if (newMsgs.size() > 0) {
            PopupMessageNotificationManager popupMessageNotificationManager =
                    PopupMessageNotificationManager.getInstance(AppHelper.getInstance().getContext());
            popupMessageNotificationManager.onPopupMessageNew(newMsgs);
        }
        LogUtils.writeServicesLog(mServiceTag, "--------本次下载结束--------");
    }

    @Override
    public void onFailure(ReceivePopupTask.QueryParams queryParams, Void bodyJO, ReceivePopupTask.ResJO resJo) {
        Log.d(TAG, "onFailure");
        LogUtils.writeServicesLog(mServiceTag, ":下载数据失败");
    }

    @Override
    public void onError(Throwable throwable) {
        Log.d(TAG, "onError");
        LogUtils.writeServicesLog(mServiceTag, ":获取未读消息发生错误：" + throwable.getMessage());
    }

    /**
     * A null set is treated as empty; an empty set logs a count of zero and sends no request.
     * Otherwise the set is copied into an ArrayList for PopupWebService, with isMainThread
     * reporting whether the call runs on the main looper's thread.
     */
    public static void confirmMessageReceived(HashSet<String> msgList, final String tag) {
        if (msgList == null) {
            msgList = new HashSet<>();
        }
        boolean isMainThread = Thread.currentThread() == Looper.getMainLooper().getThread();
        LogUtils.writeServicesLog(tag, ":需要确认的消息数量：" + msgList.size());
        if (msgList.size() > 0) {
            LogUtils.writeServicesLog(tag, ":向服务器发送确认消息请求");
            PopupWebService.getInstance().confirmMessageReceived(isMainThread, new ArrayList<>(msgList), new MyAppServerTaskCallback<ConfirmPopupMsgReceivedTask.QueryParams, ConfirmPopupMsgReceivedTask.BodyJO, AppServerResJO>() {
                        @Override
                        public void onSuccess(ConfirmPopupMsgReceivedTask.QueryParams queryParams, ConfirmPopupMsgReceivedTask.BodyJO bodyJO, AppServerResJO resJo) {
                            LogUtils.writeServicesLog(tag, "confirmMessageReceived:onSuccess");
                        }

                        @Override
                        public void onFailure(ConfirmPopupMsgReceivedTask.QueryParams queryParams, ConfirmPopupMsgReceivedTask.BodyJO bodyJO, AppServerResJO resJo) {
                            LogUtils.writeServicesLog(tag, "confirmMessageReceived:onFailure" + "\n" + resJo.getError() + ":" + resJo.getMsg());
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            LogUtils.writeServicesLog(tag, "confirmMessageReceived:onError" + "\n" + throwable.getMessage());
                        }
                    }
            );
        }
    }

    /**
     * A popup is valid when msgType and msgBody are non-empty and msgId is non-null; an empty
     * msgId still passes.
     */
    private boolean checkMessage(PopupMsg msg) {
        if (msg.msgType == null || msg.msgType.equals("")) {
            return false;
        }
        if (msg.msgId == null) {
            return false;
        }
        if (msg.msgBody == null || msg.msgBody.equals("")) {
            return false;
        }
        return true;
    }
}
