/*
 * Sends a public-helper message and reports the outcome to a listener on the main thread.
 * doInBackground picks a path by message type: types "1", "7" and "4" go straight to the server,
 * while "2" and "3" upload the attachment first and then send with a body built from the returned
 * url. Each path records its result in a field set by web-service callbacks and returns that
 * field. onPostExecute turns the Boolean into a call to onSuccess or onFailure.
 */
package cn.obnotra.iov.app.messages.task;

import android.os.AsyncTask;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.messages.SendPublicHelperMessageListener;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MessageUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.PublicHelperWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UploadFileTaskCallback;
import cn.obnotra.iov.app.webapi.task.UploadFileTask;

public class SendPublicHelperMessageTask extends AsyncTask<Void, Void, Boolean> {

    private static final String TAG = SendPublicHelperMessageTask.class.getSimpleName();

    private final Message mMessage;

    private final SendPublicHelperMessageListener mListener;

    /**
     * Set only by the send callbacks; true only after onSuccess.
     */
    private boolean mIsSendMessageToServerSuccess;

    /**
     * Set from the upload callback; true only when the upload and the send that follows both
     * succeed.
     */
    private boolean mIsSendWithExtraMessageSuccess;

    public SendPublicHelperMessageTask(Message message, SendPublicHelperMessageListener listener) {
        mMessage = message;
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        if (mMessage == null) {
            return false;
        }
        // Any type without a case here is logged and reported as failure without contacting the
        // server.
        switch (mMessage.msgType) {
            case "1":
            case "7":
            case "4":
                return sendMessageToServer(mMessage);

            case "2":
            case "3":
                return sendWithExtraMessage(mMessage);

            default:
                Log.e(TAG, ":未知的消息类型");
                return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean isSuccess) {
        if (mListener != null) {
            // The null check guards the unboxing; only a true result leads to onSuccess.
            if (isSuccess != null && isSuccess) {
                mListener.onSuccess();
            } else {
                mListener.onFailure();
            }
        }
    }

    private boolean sendMessageToServer(Message message) {
        Log.d(TAG, ":开始发送消息");
        // Reset before each call so an earlier result cannot carry over. The value returned below
        // is whatever the callbacks have set by the time sendMessage returns.
        mIsSendMessageToServerSuccess = false;
        PublicHelperWebService.getInstance().sendMessage(false, message.senderId,
                message.senderType,
                message.groupId, message.msgType, message.msgBody,
                new MyAppServerTaskCallback<cn.obnotra.iov.app.webapi.task.SendPublicHelperMessageTask.QueryParams, cn.obnotra.iov.app.webapi.task.SendPublicHelperMessageTask.BodyJO, AppServerResJO>() {

                    @Override
                    public void onSuccess(
                            cn.obnotra.iov.app.webapi.task.SendPublicHelperMessageTask.QueryParams queryParams,
                            cn.obnotra.iov.app.webapi.task.SendPublicHelperMessageTask.BodyJO bodyJO,
                            AppServerResJO result) {
                        mIsSendMessageToServerSuccess = true;
                    }

                    @Override
                    public void onFailure(
                            cn.obnotra.iov.app.webapi.task.SendPublicHelperMessageTask.QueryParams queryParams,
                            cn.obnotra.iov.app.webapi.task.SendPublicHelperMessageTask.BodyJO bodyJO,
                            AppServerResJO result) {
                        // Failure responses and thrown errors both end as false.
                        mIsSendMessageToServerSuccess = false;
                    }

                    @Override
                    public void onError(Throwable t) {
                        mIsSendMessageToServerSuccess = false;
                    }
                });
        return mIsSendMessageToServerSuccess;
    }

    private boolean sendWithExtraMessage(final Message message) {
        mIsSendWithExtraMessageSuccess = false;
        Log.d(TAG, ":开始上传附件");
        final UploadFileTask.FileType fileType = MessageUtils.getExtraFileType(message);
        // The upload callback sends from inside onSuccess, so the field holds the outcome of the
        // whole chain. Example: a successful upload followed by a failed send leaves false.
        CommonDataWebService.getInstance().uploadFile(false, fileType, message.msgExtraLocalUri,
                new UploadFileTaskCallback() {
                    @Override
                    public void onSuccess(String fileUrl) {
                        if (fileUrl != null && fileUrl.length() >= 1) {
                            mIsSendWithExtraMessageSuccess = onUploadSuccess(fileUrl, message);
                        } else {
                            mIsSendWithExtraMessageSuccess = false;
                        }
                    }

                    @Override
                    public void onFailure() {
                        mIsSendWithExtraMessageSuccess = false;
                    }

                    @Override
                    public void onCancelled() {
                        mIsSendWithExtraMessageSuccess = false;
                    }
                });
        return mIsSendWithExtraMessageSuccess;
    }

    /**
     * Replaces the body only on this in-memory message, not in the database, then sends it; an
     * empty built body fails without sending.
     */
    private boolean onUploadSuccess(String fileUrl, Message message) {
        String msgBody = MessageUtils.getExtraMessageBody(message, fileUrl);
        if (msgBody != null && msgBody.length() >= 1) {
            message.msgBody = msgBody;
            Log.d(TAG, ":附件上传成功");
            return sendMessageToServer(message);
        } else {
            return false;
        }
    }

    public void run() {
        // Uses the two-thread pool of SendMessageWithExtraTask, so both kinds of send share those
        // threads.
        executeOnExecutor(SendMessageWithExtraTask.sExcutor);
    }

}
