/*
 * Shows progress for an app update download that DownloadManager is already running under a given
 * id. show() loads the layout, binds the views, wires the two buttons and the back key, then
 * starts a handler loop that queries the download about once a second and updates the size text,
 * the percent text and the bar. The loop reschedules itself only while the download is pending or
 * running. On success it installs the file; on pause or failure it shows a reason, removes the
 * download and may offer a restart dialog depending on network type. Cancel removes the download,
 * and background download records a flag through CheckAppUpdateService.
 */
package cn.obnotra.iov.app.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.cstonline.peldeno3.R;

import java.io.File;

/**
 * 升级新版本时的进度条弹出框，带进度条
 */
public class UpdateDownloadProgressDialog extends AlertDialog {
    @BindView(R.id.alert_dialog_title_tv)
    TextView mTitleTv;
    @BindView(R.id.pb_progressbar)
    ProgressBar mProgressBar;
    @BindView(R.id.progress_tv)
    TextView mProgressTv;
    @BindView(R.id.alert_dialog_left_btn)
    TextView mCancelTv;
    @BindView(R.id.alert_dialog_right_btn)
    TextView mBackgroundDownloadTv;
    @BindView(R.id.progress_tv_percent)
    TextView mProgressTvPercent;

    /**
     * -1 means there is no download; the poll loop and cancel then make no DownloadManager calls.
     */
    private long mDownloadId = -1;
    private CheckVersionUpdateTask.ResJO.Result mServerData;
    /**
     * Local file path, set only when the status is successful, and read by onDownloadSuccess.
     */
    private String mLocalUri;

    private Context mContext;
    private String mTitle;
    private DownloadManager mDownloadManager;

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Both buttons close the dialog first; the back key reaches this path through
            // callOnClick.
            dismiss();
            switch (v.getId()) {
                case R.id.alert_dialog_left_btn:
                    if (mDownloadManager != null && mDownloadId != -1) {
                        mDownloadManager.remove(mDownloadId);
                    }
                    break;
                case R.id.alert_dialog_right_btn:
                    CheckAppUpdateService.saveBackgroundDownloading(true);
                    // Needs mServerData to be non-null here; for a forced update the user leaves
                    // for the home screen while the download continues.
                    if (mServerData.isForceUpdate()) {
                        // 强制升级时，点击后台下载，跳到Home界面
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.addCategory(Intent.CATEGORY_HOME);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                    break;
            }
        }
    };

    public UpdateDownloadProgressDialog(Context context, String title, long downloadId,
                                        CheckVersionUpdateTask.ResJO.Result serverData) {
        super(context);
        mContext = context;
        mDownloadId = downloadId;
        mServerData = serverData;
        mTitle = title;
        mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    @Override
    public void show() {
        // The context must be an Activity; nothing is shown if that activity is finishing.
        if (mContext == null || ((Activity) mContext).isFinishing()) {
            return;
        }
        setCanceledOnTouchOutside(false);
        super.show();
        setContentView(R.layout.update_version_dialog);
        // Binding must follow setContentView, because the views are looked up through the dialog
        // window.
        ButterKnife.bind(this);
        mCancelTv.setOnClickListener(mClickListener);
        mBackgroundDownloadTv.setOnClickListener(mClickListener);
        setBackKeyListener();
        // The first poll runs one second after the dialog appears.
        mHandler.postDelayed(mRunnable, 1000);
    }


    /**
     * Created with the constructing thread's looper, so the runnable and its view updates run on
     * that thread; construct the dialog on the UI thread.
     */
    private Handler mHandler = new Handler();

    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDownloadId == -1 || mDownloadManager == null) {
                return;
            }
            // 查询下载进度
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(mDownloadId);
            Cursor cursor = mDownloadManager.query(query);
            // If the download was removed, the cursor has no row: nothing is updated and the loop
            // stops.
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor
                        .getColumnIndex(DownloadManager.COLUMN_STATUS));
                int reasonIndex = cursor.getColumnIndex(
                        DownloadManager.COLUMN_REASON);
                int titleIndex = cursor.getColumnIndex(
                        DownloadManager.COLUMN_TITLE);
                int totalSizeIndex = cursor
                        .getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int bytesSoFarIndex = cursor
                        .getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                int localFilenameIndex = cursor
                        .getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);

                String latFileName = cursor.getString(titleIndex);
                int totalSize = cursor.getInt(totalSizeIndex);
                int bytesSoFar = cursor.getInt(bytesSoFarIndex);

                // Integer division gives whole megabytes, e.g. 3,145,728 of 10,485,760 bytes shows
                // 3 and 10.
                mProgressTv.setText(mContext.getString(R.string.download_progress,
                        bytesSoFar / (1024 * 1024), totalSize / (1024 * 1024)));//单位Mb

                // Float division keeps the fraction before scaling: 3,145,728 / 10,485,760 = 0.3,
                // times 100 gives 30.
                int progress = (int) ((bytesSoFar + 0.0f) / totalSize * 100);
                String progresString = progress + "%";
                mProgressTvPercent.setText(progresString);
                mProgressBar.setProgress(progress);

                // Only pending and running statuses post the runnable again, so success, pause,
                // failure or any other status ends the loop.
                switch (status) {
                    case DownloadManager.STATUS_SUCCESSFUL:
                        CheckAppUpdateService.saveBackgroundDownloading(false);
                        mProgressBar.setProgress(100);
                        mLocalUri = cursor.getString(localFilenameIndex);
                        onDownloadSuccess();
                        break;
                    // A paused download, including one queued for Wi-Fi, takes the same path as a
                    // failure.
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_FAILED:
                        int reason = cursor.getInt(reasonIndex);
                        String reasonString = mContext.getString(R.string.download_failed_reason_unknown);
                        // Only four reason codes replace the unknown-reason text; every other code
                        // keeps it.
                        switch (reason) {
                            case DownloadManager.PAUSED_QUEUED_FOR_WIFI:
                                reasonString = mContext.getString(R.string.download_failed_reason_queued_for_wifi);
                                break;
                            case DownloadManager.PAUSED_UNKNOWN:
                                break;
                            case DownloadManager.PAUSED_WAITING_TO_RETRY://暂停，稍后再试
                                reasonString = mContext.getString(R.string.download_failed_reason_wait_for_retry);
                                break;
                            case DownloadManager.PAUSED_WAITING_FOR_NETWORK:
                                reasonString = mContext.getString(R.string.download_failed_reason_wait_for_network);
                                break;
                            case DownloadManager.ERROR_CANNOT_RESUME:
                                break;
                            case DownloadManager.ERROR_DEVICE_NOT_FOUND:
                                break;
                            case DownloadManager.ERROR_FILE_ALREADY_EXISTS:
                                break;
                            case DownloadManager.ERROR_FILE_ERROR:
                                break;

                            case DownloadManager.ERROR_HTTP_DATA_ERROR:
                                break;
                            case DownloadManager.ERROR_INSUFFICIENT_SPACE:
                                break;
                            case DownloadManager.ERROR_TOO_MANY_REDIRECTS:
                                break;
                            case DownloadManager.ERROR_UNHANDLED_HTTP_CODE:
                                break;
                        }
                        CheckAppUpdateService.saveBackgroundDownloading(false);
                        ToastUtils.showFailure(mContext, mContext.getString(R.string.download_failed) + ":" + reasonString);
                        onDownloadFailed();
                        break;
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_RUNNING:
                        mHandler.postDelayed(mRunnable, 1000);
                        break;
                    default:
                        break;
                }

            }
            // The cursor is closed whether or not it held a row.
            if (cursor != null) {
                cursor.close();
            }
        }
    };

    /**
     * 下载失败时，提示用户是否重新下载
     */
    private void onDownloadFailed() {
        // The download is removed before the restart dialog is offered.
        mDownloadManager.remove(mDownloadId);
        dismiss();
        final int type = NetworkUtils.getInstance().getNetworkType();
        // Only types 2 and 0 lead to a dialog; for any other type, the toast shown earlier is the
        // only feedback.
        switch (type) {
            case 2:
                CheckAppUpdateService.showNotWifiDialog((Activity) mContext, mServerData,
                        R.string.restart_download, R.string.restart_download);
                break;
            case 0:// 无网络连接
                CheckAppUpdateService.showNotConnectedDialog((Activity) mContext, mServerData);
                break;
        }
    }


    /**
     * 下载成功时，直接安装apk
     */
    private void onDownloadSuccess() {
        dismiss();
        //安装应用程序
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // mLocalUri is a file path, wrapped as a file URI; the package-archive type routes the
        // intent to the installer.
        File file = new File(mLocalUri);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }

    /**
     * 按返回键时，等同于点击后台下载
     */
    private void setBackKeyListener() {
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // The repeat-count check skips auto-repeat events from a held key; returning false
                // leaves the dialog's own key handling in place.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    mBackgroundDownloadTv.callOnClick();
                }
                return false;
            }
        });
    }
}
