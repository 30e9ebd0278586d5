/*
 * Background upload of finished stats log files. Each run first rotates the current log file, so
 * everything written until now becomes history, then uploads each history file in turn. A file is
 * deleted only after its upload reports success; failed files stay on disk for a later run.
 * Duplicate start requests are filtered through the base class's duplicate check.
 */
package cn.obnotra.iov.statistics;

import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.UploadPeldenoStatsFileCallback;

import com.cylemex.android.carter.service.IgnoreDuplicateIntentService;

import java.util.List;

public class PeldenoStatsUploadService extends IgnoreDuplicateIntentService {

    private static final String TAG = PeldenoStatsUploadService.class.getSimpleName();

    public PeldenoStatsUploadService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        AppHelper appHelper = AppHelper.getInstance();
        PeldenoStatsManager.getInstance(this)
                .updateUserEventCurrentLogFilename(appHelper.getUserId());
        List<String> filePaths = PeldenoStatsManager.getInstance(this)
                .getUserEventHistoryLogFilePaths();
        if (filePaths != null && filePaths.size() > 0) {
            int count = filePaths.size();
            Log.i(TAG, "filePathCount:" + count);
            for (int i = 0; i < count; i++) {
                String filePath = filePaths.get(i);
                Log.i(TAG, "upload start, filepath:" + filePath);
                // A new callback for each file stops one result from carrying over to the next.
                // The flag starts false, so the file counts as a failure unless onSuccess has
                // already run when isSuccess is read.
                SyncUploadCallback callback = new SyncUploadCallback();
                // isSuccess is checked as soon as this returns, so it only reflects the upload if
                // the callback was invoked before the return.
                CommonDataWebService.getInstance().uploadPeldenoStatsFile(false, filePath, callback);
                if (callback.isSuccess()) {
                    Log.i(TAG, "upload success, filepath:" + filePath);
                    boolean deleteResult = FileUtils.deleteFile(filePath);
                    Log.i(TAG, "delete log file " + (deleteResult ? "success" : "failure")
                            + ", filepath:" + filePath);
                } else {
                    Log.i(TAG, "upload failure, filepath:" + filePath);
                }
            }
        }
    }

    @Override
    protected boolean isDuplicateRequest(Intent intent1, Intent intent2) {
        return isDuplicateAction(intent1, intent2);
    }

    /**
     * RuntimeExceptions from startService are logged and swallowed, so callers never see a failed
     * start.
     */
    public static void actionDo(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, PeldenoStatsUploadService.class);
            context.startService(intent);
        } catch (RuntimeException e) {
            Log.e(TAG, PeldenoStatsUploadService.class.getSimpleName() + " action do failure!");
        }
    }

    private static final class SyncUploadCallback extends UploadPeldenoStatsFileCallback {

        /**
         * Set by the last callback that ran: onSuccess sets it, while onFailure and onCancelled
         * clear it.
         */
        private boolean mIsSuccess;

        public boolean isSuccess() {
            return mIsSuccess;
        }

        @Override
        public void onSuccess() {
            mIsSuccess = true;
        }

        @Override
        public void onFailure() {
            mIsSuccess = false;
        }

        @Override
        public void onCancelled() {
            mIsSuccess = false;
        }

        @Override
        public boolean acceptResp() {
            return true;
        }
    }
}
