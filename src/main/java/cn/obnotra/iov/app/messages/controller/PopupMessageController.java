/*
 * Stores incoming popup messages and keeps the popup notification manager informed of new and read
 * messages. Both updates happen only after the database write succeeds.
 */
package cn.obnotra.iov.app.messages.controller;

import android.content.Context;

import cn.obnotra.iov.app.data.content.PopupMsg;
import cn.obnotra.iov.app.data.database.DbHelperPopupMsg;
import cn.obnotra.iov.app.messages.controller.manager.PopupMessageNotificationManager;
import cn.obnotra.iov.app.util.Log;

import java.util.LinkedHashSet;
import java.util.Set;

public class PopupMessageController {
    private static final String TAG = MessageController.class.getSimpleName();

    private final Context mContext;
    private final PopupMessageNotificationManager mNotificationManager;

    public PopupMessageController(Context context) {
        // The application context is passed on to the notification manager, so no shorter-lived
        // context is held.
        mContext = context.getApplicationContext();
        mNotificationManager = PopupMessageNotificationManager.getInstance(mContext);
    }

    /**
     * 接收弹窗消息并入库
     *
     * @param ownerId            用户id
     * @param msg                消息
     * @param ifShowNotification 是否通知新消息
     * @return operationSuccess
     */
    public boolean receiveMessage(String ownerId, PopupMsg msg, boolean ifShowNotification) {
        // A message without a type is rejected before any database write.
        if (msg.msgType == null) {
            return false;
        }

        // Any caller-supplied read status is overwritten with "0" before insert.
        msg.readStatus = "0";
        boolean operationSuccess = insertIncomingMessage(ownerId, msg, ifShowNotification);
        if (!operationSuccess) {
            Log.e(TAG, "receiveMessage：:保存消息失败\n" + msg);
        }

        return operationSuccess;
    }

    private boolean insertIncomingMessage(String ownerId, PopupMsg popupMsg,
            boolean ifShowNotification) {
        boolean operationSuccess = DbHelperPopupMsg.insertMessage(ownerId, popupMsg);
        if (operationSuccess) {
            if (ifShowNotification) {
                // When msgId is null, an empty set is passed, so the manager is still called.
                Set<String> newMessages = new LinkedHashSet<>();
                if (popupMsg.msgId != null) {
                    newMessages.add(popupMsg.msgId);
                }
                mNotificationManager.onPopupMessageNew(newMessages);
            }
        }
        return operationSuccess;
    }

    public boolean setPopupMsgRead(String ownerId, String msgId) {
        // The notification manager hears about the read only if the database update succeeded.
        boolean operationSuccess = DbHelperPopupMsg.setMessageRead(ownerId, msgId);
        if (operationSuccess) {
            mNotificationManager.onPopupMessageRead(msgId);
        }
        return operationSuccess;
    }
}
