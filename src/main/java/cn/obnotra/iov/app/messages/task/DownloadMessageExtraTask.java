/*
 * Brings a message's attachment to local storage in the background. doInBackground loads the
 * message from one of two message stores, chosen by the local type. It skips the work when the row
 * already has status "10" and a local uri; otherwise it downloads the url parsed from the message
 * body into a new local file. The download callbacks hand off to onDownloadSuccess or
 * onDownloadFail, which record the outcome in the row through the message controller, and run()
 * starts the task on a shared pool.
 */
package cn.obnotra.iov.app.messages.task;

import android.content.ContentValues;
import android.os.AsyncTask;

import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.data.database.DbHelperMessage;
import cn.obnotra.iov.app.data.database.DbHelperPublicHelperMessage;
import cn.obnotra.iov.app.data.database.table.MessageTable;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MessageUtils;

import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.loopj.android.http.SyncHttpClient;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;

public class DownloadMessageExtraTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = DownloadMessageExtraTask.class.getSimpleName();

    /**
     * Shared by every instance, with one thread more than there are processors (4 cores give 5
     * threads); run() submits here so several downloads proceed in parallel.
     */
    private static final ExecutorService sExcutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()
            + 1);

    private final String mMyUserId;

    private final String mMsgId;

    private final String mMsgLocalType;

    public DownloadMessageExtraTask(String myUserId, String msgId, String msgLocalType){
        mMyUserId = myUserId;
        mMsgId = msgId;
        mMsgLocalType = msgLocalType;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Message message = null;
        // Local type "1" reads from DbHelperMessage and "2" from DbHelperPublicHelperMessage; any
        // other value, or null, leaves message null, and the task ends without touching the row.
        if(mMsgLocalType != null){
            switch (mMsgLocalType){
                case "1":
                    message = DbHelperMessage.getMessage(mMyUserId, mMsgId);
                    break;

                case "2":
                    message = DbHelperPublicHelperMessage.getMessage(mMyUserId, mMsgId);
                    break;
            }
        }
        if (message == null) {
            return null;
        }

        // Both conditions are needed: status "10" with an empty local uri still triggers a fresh
        // download.
        if (message.msgExtraStatus != null && "10".equals(message.msgExtraStatus)
                && message.msgExtraLocalUri != null
                && message.msgExtraLocalUri.length() > 0) {
            Log.d(TAG, ":附件已下载，无需下载");
        } else {
            Log.d(TAG, ":附件未下载，开始下载附件");

            MessageBody.Image imageObj = MessageBody.Image.parse(message.msgBody);
            // Without a parsed path there is nothing to fetch, so the row is marked failed at
            // once.
            if(imageObj == null || imageObj.cnt == null || imageObj.cnt.path == null){
                onDownloadFail(mMyUserId, mMsgId, mMsgLocalType);
                return null;
            }

            String fileLocalPath = null;
            // Type "3" gets its path from getImageLocalPath and "2" from getVoiceLocalPath; other
            // types leave the path null and fall to the failure branch below.
            switch (message.msgType) {
                case "3":
                    fileLocalPath = MessageUtils.getImageLocalPath();
                    break;

                case "2":
                    fileLocalPath = MessageUtils.getVoiceLocalPath();
                    break;
            }

            if(fileLocalPath != null && fileLocalPath.length() > 0){
                final File file = new File(fileLocalPath);
                // Parent directories are created first so the response handler can write the body
                // straight into this file.
                FileUtils.createDirForFile(file);
                // Copied into finals so the anonymous handler below can use them.
                final String localFilePath = fileLocalPath;
                final Message msg = message;
                try {
                    // SyncHttpClient runs the request on this worker thread, so a callback has run
                    // by the time get returns.
                    new SyncHttpClient().get(imageObj.cnt.path, new FileAsyncHttpResponseHandler(file) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, File responseFile) {
                            long fileLength = 0;
                            try {
                                if(responseFile != null){
                                    fileLength = responseFile.length();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A zero-length file counts as failure even with a success status, so
                            // an empty response never becomes the recorded attachment.
                            if(fileLength > 0){
                                onDownloadSuccess(mMyUserId, localFilePath, mMsgId, msg.msgType, mMsgLocalType);
                            } else {
                                onDownloadFail(mMyUserId, mMsgId, mMsgLocalType);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                File file) {
                            Log.e(TAG, "" + statusCode, throwable);
                            onDownloadFail(mMyUserId, mMsgId, mMsgLocalType);
                        }
                    });
                } catch (Throwable e) {
                    Log.e(TAG, "SyncHttpClient get error", e);
                }
            } else {
                onDownloadFail(mMyUserId, mMsgId, mMsgLocalType);
            }
        }
        return null;
    }

    /**
     * Images (type "3") are rescaled by their short side and written back to the same path; other
     * types pass unchanged. Only after that does the row get status "10" and the local path, which
     * is the state doInBackground treats as already downloaded.
     */
    private static void onDownloadSuccess(String myUserId, String localFilePath, String msgId, String msgType, String msgLocalType) {
        Log.d(TAG, ":附件下载成功");
        boolean isScaleOk;
        switch (msgType) {
            case "3":
                isScaleOk = ImageUtils.scaleImageByShortSide(AppHelper.getInstance().getContext(), localFilePath,
                        localFilePath);
                break;

            default:
                isScaleOk = true;
                break;
        }
        if (isScaleOk) {
            ContentValues values = new MessageTable.ContentValuesBuilder()
                    .msgExtraStatus("10")
                    .msgExtraLocalUri(localFilePath)
                    .build();
            boolean updateRow = AppHelper.getInstance().getMessageController().updateMessage(
                    myUserId,
                    msgId,
                    values, msgLocalType);

            if (updateRow) {
                Log.d(TAG, ":更新消息状态成功");
            } else {
                Log.e(TAG, ":更新消息状态失败");
            }
        } else {
            // A failed rescale is recorded the same way as a failed download.
            onDownloadFail(myUserId, msgId, msgLocalType);
        }
    }

    /**
     * Writes status "-1" and leaves the local uri as it was, so a later run sees a status other
     * than "10" and tries again.
     */
    private static void onDownloadFail(String myUserId, String msgId, String msgLocalType) {
        Log.d(TAG, ":附件下载失败");
        ContentValues values = new MessageTable.ContentValuesBuilder()
                .msgExtraStatus("-1")
                .build();
        boolean updateRow = AppHelper.getInstance().getMessageController().updateMessage(
                myUserId,
                msgId,
                values, msgLocalType);

        if (!updateRow) {
            Log.e(TAG, ":更新消息状态失败");
        }
    }

    /**
     * Runs on the shared pool above instead of AsyncTask's default executor.
     */
    public void run() {
        executeOnExecutor(sExcutor);
    }
}
