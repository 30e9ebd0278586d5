/*
 * Sends a stored chat message whose attachment may need uploading first. doInBackground reads the
 * row. If its status is already "10", the message goes out directly. Otherwise the file at the
 * local uri is uploaded, and the callback either stores the new body with status "10" and then
 * sends, or marks both attachment and send status "-1".
 */
package cn.obnotra.iov.app.messages.task;

import android.content.ContentValues;
import android.os.AsyncTask;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.webapi.ChatWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.SendMessageTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SendMessageWithExtraTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = SendMessageWithExtraTask.class.getSimpleName();

    /**
     * Two threads, public so SendPublicHelperMessageTask can queue on the same pool; at most two
     * of these tasks run at once.
     */
    public static final ExecutorService sExcutor = Executors.newFixedThreadPool(2);

    private final String mMyUserId;

    private final String mMsgId;

    public SendMessageWithExtraTask(String myUserId, String msgId) {
        mMyUserId = myUserId;
        mMsgId = msgId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        final Message message = DbHelperMessage.getMessage(mMyUserId, mMsgId);
        if (message == null) {
            return null;
        }

        // Status "10" means an earlier run already uploaded and stored the body, so a retry does
        // not upload again.
        if (message.msgExtraStatus != null && "10".equals(message.msgExtraStatus)) {
            Log.d(TAG, ":附件已上传，直接发送消息");
            sendMessage(mMyUserId, message.msgId);
        } else {
            Log.d(TAG, ":附件未上传，开始上传附件");
            final UploadFileTask.FileType fileType = MessageUtils.getExtraFileType(message);
            CommonDataWebService.getInstance().uploadFile(false, fileType, message.msgExtraLocalUri,
                    new UploadFileTaskCallback() {
                        @Override
                        public void onSuccess(String fileUrl) {
                            if (fileUrl != null && fileUrl.length() >= 1) {
                                onUploadSuccess(mMyUserId, fileUrl, message);
                            } else {
                                onUploadFail(mMyUserId, message);
                            }
                        }

                        @Override
                        public void onFailure() {
                            onUploadFail(mMyUserId, message);
                        }

                        // A cancelled upload is treated the same as a failed one.
                        @Override
                        public void onCancelled() {
                            onUploadFail(mMyUserId, message);
                        }
                    });
        }
        return null;
    }

    /**
     * getExtraMessageBody builds the body from the message and the returned url, and an empty
     * result counts as failure. Sending happens only after the row update succeeds, so the body
     * sent is one that was saved.
     */
    private static void onUploadSuccess(String myUserId, String fileUrl, Message message) {
        String msgBody = MessageUtils.getExtraMessageBody(message, fileUrl);
        if (msgBody != null && msgBody.length() >= 1) {
            ContentValues values = new MessageTable.ContentValuesBuilder()
                    .msgExtraStatus("10")
                    .msgBody(msgBody)
                    .build();
            boolean updateRow = AppHelper.getInstance().getMessageController().updateMessage(
                    myUserId,
                    message.msgId,
                    values, message.msgLocalType);
            if (updateRow) {
                Log.d(TAG, ":附件上传成功");
                sendMessage(myUserId, message.msgId);
            } else {
                onUploadFail(myUserId, message);
            }
        } else {
            onUploadFail(myUserId, message);
        }
    }

    /**
     * Sets both attachment and send status to "-1" and leaves the body and local uri as they were,
     * so a later attempt can upload again.
     */
    private static void onUploadFail(String myUserId, Message message) {
        Log.d(TAG, ":附件上传失败");
        ContentValues values = new MessageTable.ContentValuesBuilder()
                .msgExtraStatus("-1")
                .msgSendStatus("-1")
                .build();
        boolean updateRow = AppHelper.getInstance().getMessageController().updateMessage(
                myUserId,
                message.msgId,
                values, message.msgLocalType);
        if (!updateRow) {
            Log.e(TAG, ":更新消息状态失败");
        }
    }

    private static void sendMessage(String myUserId, String msgId) {
        Log.d(TAG, ":开始发送消息");
        // Reads the row again rather than reusing the caller's object, which in the upload path
        // still holds the body from before the upload.
        Message message = DbHelperMessage.getMessage(myUserId, msgId);
        ChatWebService.getInstance().sendMessage(false, message.senderId, message.senderType,
                message.groupId,
                message.groupType, message.msgType, message.msgBody,
                new SendMessageTaskCallback(message.msgId));
    }

    public void run() {
        executeOnExecutor(sExcutor);
    }
}
