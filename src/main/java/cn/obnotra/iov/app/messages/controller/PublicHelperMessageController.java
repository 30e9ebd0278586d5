/*
 * Sends public helper messages through a task and stores received ones. Each received message is
 * routed by its string type: some types also get their GPS text replaced, others start a download
 * of extra data, and unknown types are stored with a warning. A successful insert posts a
 * new-message event when notification is requested.
 */
package cn.obnotra.iov.app.messages.controller;

import android.content.Context;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperPublicHelperMessage;
import cn.obnotra.iov.app.messages.SendPublicHelperMessageListener;
import cn.obnotra.iov.app.messages.task.DownloadMessageExtraTask;
import cn.obnotra.iov.app.messages.task.SendPublicHelperMessageTask;
import cn.obnotra.iov.app.messages.util.ReplaceGpsTextCheckResult;
import cn.obnotra.iov.app.messages.util.ReplaceGpsTextUtil;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.PublicHelperMessageNewEvent;
import cn.obnotra.iov.app.util.Log;

public final class PublicHelperMessageController {
    private static final String TAG = PublicHelperMessageController.class.getSimpleName();

    private final Context mContext;

    public PublicHelperMessageController(Context context) {
        mContext = context.getApplicationContext();
    }

    public void sendMessage(Message message, SendPublicHelperMessageListener listener) {
        SendPublicHelperMessageTask sendMessageInternalTask = new SendPublicHelperMessageTask(message, listener);
        // run() is invoked directly, so the task executes on the calling thread.
        sendMessageInternalTask.run();
    }

    public boolean receiveMessage(String ownerId, Message msg, boolean ifShowNotification) {

        // Every received message gets source "2" and read status "20", whatever the sender set.
        msg.msgSource = "2";
        msg.msgReadStatus = "20";

        // A switch on a String throws NullPointerException when msgType is null.
        switch (msg.msgType) {
            case "1":
            case "7":
            case "99":
            case "6": {
                return saveReceivedMessage(ownerId, msg, ifShowNotification);
            }

            case "4": {
                // The check runs before saving, so any change it makes to msg is what gets stored.
                // Replacement follows only after a successful save, when needReplace is set.
                ReplaceGpsTextCheckResult checkResult = ReplaceGpsTextUtil.checkNeedReplaceAndReplaceSpareTextIfNeeded(msg);
                boolean result = saveReceivedMessage(ownerId, msg, ifShowNotification);
                if (result && checkResult != null) {
                    if (checkResult.needReplace) {
                        ReplaceGpsTextUtil.replaceGpsText(ownerId, msg, checkResult.originalMsgBody,
                                checkResult.replaceGpsData);
                    }
                }
                return result;
            }

            case "2":
            case "3": {
                // 附加数据需单独下载
                msg.msgExtraStatus = "4";
                boolean result = saveReceivedMessage(ownerId, msg, ifShowNotification);
                if (result) {
                    new DownloadMessageExtraTask(ownerId, msg.msgId, "2").run();
                }
                return result;
            }

            default: {
                // Unknown types are still saved, then logged.
                boolean result = saveReceivedMessage(ownerId, msg, ifShowNotification);
                Log.w(TAG, "receiveMessage:未知的消息类型\n" + msg);
                return result;
            }
        }
    }

    private boolean saveReceivedMessage(String ownerId, Message msg,
            boolean ifShowNotification) {

        boolean result = insertIncomingMessage(ownerId, msg, ifShowNotification);

        return result;
    }

    private boolean insertIncomingMessage(String ownerId, Message msg,
            boolean ifShowNotification) {

        boolean result = DbHelperPublicHelperMessage.insertMessage(ownerId, msg);
        if (result) {
            if (ifShowNotification) {
                // The event carries no data; it is posted only after a successful insert when
                // notification is requested.
                EventBusManager.global().post(new PublicHelperMessageNewEvent());
            }
        }

        return result;
    }

    public boolean setMessageLocalStatusHidden(String ownerId, String msgID) {
        return DbHelperPublicHelperMessage.setMessageLocalStatusHidden(ownerId, msgID);
    }

    public boolean deleteAllMessage(String ownerId) {
        // Returns the helper's result unchanged.
        boolean b = DbHelperPublicHelperMessage.deleteAllMessage(ownerId);
        if (b) {
            return true;
        }
        return false;
    }

}
