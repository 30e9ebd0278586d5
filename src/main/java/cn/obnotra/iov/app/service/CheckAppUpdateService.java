/*
 * Drives the in-app update flow through static methods and static state rather than an Android
 * service. doCheck asks the server for version info and posts an AppUpdateEvent whenever an update
 * is needed. It may then show the custom update dialog, whose choices lead to the web page, to
 * recording an ignored version or to the download path.
 * showCheckUpdateDialogForUnsupportedFunction reaches the download path through checkUpdate.
 * onUpgradeBtnClick clears the download folder and, by network type, warns, asks for confirmation
 * or calls startDownload, which queues the APK with DownloadManager or falls back to the web page.
 * The dialog flag, the ignored version and the background-download flag are shared by all callers
 * for the life of the process.
 */
package cn.obnotra.iov.app.service;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.setting.UpdateDownloadProgressDialog;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.AppUpdateEvent;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.FileUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.CheckVersionUpdateTaskCallback;
import cn.obnotra.iov.app.webapi.task.CheckVersionUpdateTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public final class CheckAppUpdateService {

    /**
     * Set at the end of showAlertDialog and cleared by that dialog's cancel and dismiss listeners;
     * while it is true, showDialog returns at once, so at most one update dialog is shown.
     */
    private static boolean sIsDialogShowing;

    /**
     * Held only in this static field, so an ignored version prompts again after the process
     * restarts or after clearLatestIgnoredVerson is called.
     */
    private static String sLatestIgnoredVerson;

    private static String getLatestIgnoredVerson() {
        return sLatestIgnoredVerson;
    }

    private static void saveLatestIgnoredVerson(String verson) {
        sLatestIgnoredVerson = verson;
    }

    public static void clearLatestIgnoredVerson() {
        sLatestIgnoredVerson = null;
    }

    /**
     * Changed only through saveBackgroundDownloading; while it is true, showDialog shows a toast
     * instead of the dialog.
     */
    private static boolean isBackgroundDownloading = false;
    /**
     * Fixed APK file name; cleanPeldenoDownloadDir empties the same folder before each download,
     * so the new file does not clash with an old copy.
     */
    private static String DOWNLOAD_PELDENO_FILE = "peldeno.apk";

    public static boolean getBackgroundDownloading() {
        return isBackgroundDownloading;
    }

    public static void saveBackgroundDownloading(boolean isDownloading) {
        isBackgroundDownloading = isDownloading;
    }

    /**
     * Only onSuccess is overridden, so a failure, an error or an empty result ends with no
     * feedback to the user.
     */
    public static void doCheck(final Activity activity) {
        CommonDataWebService.getInstance().checkVersionUpdate(
                new CheckVersionUpdateTaskCallback() {

                    @Override
                    public void onSuccess(
                            CheckVersionUpdateTask.QueryParams requestValues,
                            Void result,
                            CheckVersionUpdateTask.ResJO resJO) {
                        super.onSuccess(requestValues, result, resJO);
                        if (resJO != null && resJO.result != null) {
                            if (resJO.result.needUpdate()) {
                                // 检测到有新版本
                                EventBusManager.global().post(new AppUpdateEvent());
                                // 以上条件都成立时显示更新dialog
                                if (resJO.result.isShowPrompt()
                                        && (resJO.result.isForceUpdate() || !isUpdateIgnored(resJO.result.version))) {
                                    showDialog(activity, resJO.result);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Uses exact string equality; while no version has been ignored, the result is always false.
     */
    private static boolean isUpdateIgnored(String version) {
        String ignoredVerson = getLatestIgnoredVerson();
        return ((ignoredVerson != null) && ignoredVerson.equals(version));
    }

    /**
     * Skips entirely while another update dialog is up. A non-null activity with a background
     * download running gets only a toast.
     */
    public static void showDialog(final Activity activity, final CheckVersionUpdateTask.ResJO.Result data) {
        if (sIsDialogShowing) {
            return;
        }

        if (getBackgroundDownloading() && activity != null) {
            ToastUtils.show(activity, activity.getString(R.string.background_downloading));
            return;
        }
        try {
            // A forced update makes the dialog non-cancelable, and the right button is then never
            // made visible, so the ignore choice is not offered.
            final boolean forceUpdate = data.isForceUpdate();
            String title = activity.getString(R.string.find_new_version);
            String textContent = data.des;
            String btnText = activity.getString(R.string.update_immediately);
            // The same event id is reported with a second value that differs for showing,
            // accepting and ignoring.
            PeldenoStatsCommonAgent.onEvent(activity, "19980001005", "0", data.version);

            showAlertDialog(activity, title, textContent, btnText, !forceUpdate, false,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // BUTTON1, BUTTON2 and BUTTON3 are the platform's legacy aliases for
                            // the positive, negative and neutral buttons; showAlertDialog maps the
                            // left button, right button and web page link onto them.
                            switch (which) {
                                case DialogInterface.BUTTON3:
                                    onUpgradeByWebPage(activity, data);
                                    break;
                                case DialogInterface.BUTTON2:
                                    PeldenoStatsCommonAgent.onEvent(activity, "19980001005", "2", data.version);
                                    // Only this exact version is recorded, so a later, different
                                    // version prompts again.
                                    saveLatestIgnoredVerson(data.version);
                                    break;
                                case DialogInterface.BUTTON1:
                                    onUpgradeBtnClick(activity, data);
                                    PeldenoStatsCommonAgent.onEvent(activity, "19980001005", "1", data.version);
                                    break;

                            }
                            // A forced dialog stays open after any click, so the user cannot get
                            // past it; otherwise every choice closes it.
                            if (!forceUpdate) {
                                dialog.dismiss();
                            }
                        }
                    });
        } catch (Exception e) {
            // Any exception while building or showing the dialog is printed and not rethrown.
            e.printStackTrace();
        }
    }

    /**
     * Builds the dialog from the update_dialog layout instead of the builder's own views. leftText
     * is set only when non-null, and isCancelable both controls back-key cancel and decides
     * whether the right button is made visible.
     */
    private static void showAlertDialog(Context context, String title, String message, String leftText,
                                        boolean isCancelable, boolean isCanceledOnTouchOutside,
                                        final DialogInterface.OnClickListener listener) {
        final AlertDialog dlg = new AlertDialog.Builder(context).create();
        dlg.setCancelable(isCancelable);
        dlg.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
        dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                sIsDialogShowing = false;
            }
        });
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                sIsDialogShowing = false;
            }
        });
        // show() must come first because an AlertDialog installs its own content when first shown;
        // the custom layout set afterwards replaces it, and the views looked up below exist only
        // from then on.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.update_dialog);

        TextView textViewContent = (TextView) window.findViewById(R.id.alert_dialog_content_tv);
        Button leftButton = (Button) window.findViewById(R.id.alert_dialog_left_btn);
        Button rightButton = (Button) window.findViewById(R.id.alert_dialog_right_btn);
        TextView webPageTV = (TextView) window.findViewById(R.id.web_page_download_tv);

        if (leftText != null) {
            ViewUtils.visible(leftButton);
            leftButton.setText(leftText);
        }
        if (isCancelable) {
            ViewUtils.visible(rightButton);
        }
        // The text is parsed as HTML, so markup in the description is rendered and plain text
        // passes through.
        textViewContent.setText(Html.fromHtml(message));

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, each control just dismisses the dialog.
                if (listener != null) {
                    listener.onClick(dlg, DialogInterface.BUTTON1);
                } else {
                    dlg.dismiss();
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dlg, DialogInterface.BUTTON2);
                } else {
                    dlg.dismiss();
                }
            }
        });

        webPageTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(dlg, DialogInterface.BUTTON3);
                } else {
                    dlg.dismiss();
                }
            }
        });
        // Set only after the dialog is shown and wired; this is the flag showDialog's early return
        // reads.
        sIsDialogShowing = true;
    }

    private static void onUpgradeByWebPage(Activity activity, CheckVersionUpdateTask.ResJO.Result result) {
        // Does nothing for a null url. Otherwise it opens the timestamped page through a chooser,
        // and the new-task flag is added to the chooser intent.
        if (result.url != null) {
            Uri u = Uri.parse(fixDownloadUrl(result.url));
            Intent i = new Intent(Intent.ACTION_VIEW, u);
            i = Intent.createChooser(i, activity.getString(R.string.select_new_version));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
        }
    }

    private static void onUpgradeBtnClick(Activity activity, CheckVersionUpdateTask.ResJO.Result result) {
        // A blank apkurl stops here with a failure toast before anything is deleted.
        if (MyTextUtils.isBlank(result.apkurl)) {
            ToastUtils.showFailure(activity, activity.getString(R.string.url_error));
            return;
        }

        // The folder is cleared before the network check, so old files are removed even when no
        // download starts.
        cleanPeldenoDownloadDir(activity);

        // 下载新的安装包
        switch (NetworkUtils.getInstance().getNetworkType()) {
            case 0:
                showNotConnectedDialog(activity, result);
                break;
            case 1:
                startDownload(activity, result);
                break;
            default:
                showNotWifiDialog(activity, result, R.string.update_continue_bt_text, R.string.update_continue_content);
                break;
        }
    }

    /**
     * Appends a millisecond timestamp so each request differs: a url without '?' gets '?ts=' plus
     * the time, and one that already has a query gets '&ts=' plus the time; null gives an empty
     * string.
     */
    private static String fixDownloadUrl(String url) {
        if (url == null) {
            return "";
        }
        if (url.contains("?")) {
            return new StringBuilder().append(url).append("&ts=").append(System.currentTimeMillis())
                    .toString();
        }
        return new StringBuilder().append(url).append("?ts=").append(System.currentTimeMillis())
                .toString();
    }

    private static void cleanPeldenoDownloadDir(Activity activity) {
        // Deletes every file in the app's external Downloads folder, the same folder startDownload
        // writes into.
        FileUtils.deleteAllFileInPath(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString());
    }

    public static void showNotConnectedDialog(final Activity activity, CheckVersionUpdateTask.ResJO.Result result) {
        // Returns early when the activity is finishing, since showing a dialog on it can fail.
        if (activity.isFinishing()) {
            return;
        }
        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only BUTTON_EXTRA_2 is dismissed here; other buttons are left to DialogUtils.
                if (which == DialogUtils.BUTTON_EXTRA_2) {
                    dialog.dismiss();
                }
            }
        };
        DialogUtils.showAlertDialog(activity,
                activity.getString(R.string.text_prompt),
                activity.getString(R.string.connect_error),
                activity.getString(R.string.text_know_the),
                true,
                false,
                buttonListener);
    }

    /**
     * Callers choose the continue label and the text inserted into update_no_wifi_notice.
     */
    public static void showNotWifiDialog(final Activity activity,
                                   final CheckVersionUpdateTask.ResJO.Result data,
                                   final int continueTextResId,
                                   final int contentResId) {

        if (activity.isFinishing()) {
            return;
        }
        DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Every click closes the dialog first; only BUTTON2 goes on to start the download.
                dialog.dismiss();
                switch (which) {
                    case DialogInterface.BUTTON2:
                        startDownload(activity, data);
                        break;
                }
            }
        };
        DialogUtils.showAlertDialogChoose(activity,
                activity.getString(R.string.text_prompt),
                activity.getString(R.string.update_no_wifi_notice, activity.getString(contentResId)),
                activity.getString(R.string.text_cancel),
                activity.getString(continueTextResId),
                true,
                false,
                buttonListener);
    }

    private static void startDownload(Activity activity, CheckVersionUpdateTask.ResJO.Result result) {
        // Without a usable DownloadManager, the web page path is used instead.
        if (!isDownloadManagerAvailable(activity)) {
            onUpgradeByWebPage(activity, result);
            return;
        }
        DownloadManager downloadManager = (DownloadManager) activity
                .getSystemService(Context.DOWNLOAD_SERVICE);
        int networkType = NetworkUtils.getInstance().getNetworkType();
        // When getNetworkType returns 2, the request may run over Wi-Fi or mobile; any other value
        // restricts it to Wi-Fi.
        int allowedNetworkTypes = (networkType == 2) ?
                DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE
                : DownloadManager.Request.NETWORK_WIFI;
        long downloadId = SharedPreferencesUtils.getUpdateVersionDownloadId(activity);
        // A saved id of 0 is treated as no earlier download; otherwise that earlier download is
        // removed, so two APK downloads never run together from this path.
        if (downloadId != 0) {
            downloadManager.remove(downloadId);
        }
        DownloadManager.Request request = new DownloadManager.Request(
                Uri.parse(result.apkurl));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle(activity.getString(R.string.app_name));
        request.setDescription(activity.getString(R.string.peldeno_new_version_downloading));
        // Roaming is refused whatever the allowed network types are.
        request.setAllowedOverRoaming(false);
        request.setVisibleInDownloadsUi(true);
        request.setDestinationInExternalFilesDir(activity, Environment.DIRECTORY_DOWNLOADS, DOWNLOAD_PELDENO_FILE);
        request.setAllowedNetworkTypes(allowedNetworkTypes);
        // The new id is saved so the next call can remove this download, and the progress dialog
        // follows it by the same id.
        downloadId = downloadManager.enqueue(request);
        SharedPreferencesUtils.saveUpdateVersionDownloadId(activity, downloadId);
        UpdateDownloadProgressDialog dialog = new UpdateDownloadProgressDialog(activity, activity.getString(R.string.updating), downloadId, result);
        dialog.show();
    }

    private static boolean isDownloadManagerAvailable(Context context) {
        try {
            // Returns false below Gingerbread, where the DownloadManager API is not available.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                return false;
            }
            // The downloads provider must be in none of the three disabled states.
            // getApplicationEnabledSetting throws IllegalArgumentException for an unknown package,
            // which the catch turns into false.
            return context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads")
                    != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads")
                    != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads")
                    != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Asks whether to check for updates now; only BUTTON1 starts checkUpdate, and BUTTON2 just
     * closes the dialog.
     */
    public static void showCheckUpdateDialogForUnsupportedFunction(final Activity activity) {
        try {
            DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int btnId) {
                    switch (btnId) {
                        case DialogInterface.BUTTON1:
                            dialog.dismiss();
                            checkUpdate(activity);
                            // 这里弹出dialog进行版本更新检查
                            break;
                        case DialogInterface.BUTTON2:
                            dialog.dismiss();
                            break;
                    }
                }
            };
            DialogUtils.showAlertDialogChoose(activity, activity.getString(R.string.text_prompt),
                    activity.getString(R.string.not_support_for_this),
                    activity.getString(R.string.share_YES),
                    activity.getString(R.string.share_NO),
                    true,
                    false,
                    buttonListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void checkUpdate(final Activity activity) {
        // The blocking dialog can be cancelled with back but not by touching outside; its showing
        // state gates every callback below.
        final BlockDialog blockDialog = new BlockDialog(activity);
        blockDialog.setCancelable(true);
        blockDialog.setCanceledOnTouchOutside(false);
        blockDialog.show();

        CommonDataWebService.getInstance().checkVersionUpdate(
                new CheckVersionUpdateTaskCallback() {

                    @Override
                    public void onSuccess(CheckVersionUpdateTask.QueryParams requestValues, Void result, CheckVersionUpdateTask.ResJO resJO) {
                        super.onSuccess(requestValues, result, resJO);
                        // If the user cancelled the blocking dialog, the response is dropped
                        // without any toast.
                        if (blockDialog.isShowing()) {
                            blockDialog.dismiss();
                            if (resJO != null && resJO.result != null) {
                                // Unlike doCheck, this ignores the prompt flag, the forced flag
                                // and the ignored version, and goes straight to the download path.
                                if (resJO.result.needUpdate()) {
                                    // 检测到有新版本
                                    onUpgradeBtnClick(activity, resJO.result);
                                } else {
                                    // 检测无新版本
                                    ToastUtils.show(activity, activity.getString(R.string.no_new_version_now));
                                }
                            }
                        }

                    }

                    @Override
                    public void onFailure(CheckVersionUpdateTask.QueryParams requestValues, Void result, CheckVersionUpdateTask.ResJO resJO) {
                        super.onFailure(requestValues, result, resJO);
                        if (blockDialog.isShowing()) {
                            blockDialog.dismiss();
                            ToastUtils.show(activity, activity.getString(R.string.can_not_get_version_info));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (blockDialog.isShowing()) {
                            blockDialog.dismiss();
                            ToastUtils.showError(activity);
                        }
                    }

                    @Override
                    public void onCancelled() {
                        super.onCancelled();
                        if (blockDialog.isShowing()) {
                            blockDialog.dismiss();
                            ToastUtils.show(activity, activity.getString(R.string.can_not_get_version_info));
                        }
                    }

                    @Override
                    public boolean acceptResp() {
                        if (activity instanceof BaseActivity) {
                            return ((BaseActivity) activity).isDestroyedCompat() == false;
                        } else {
                            return true;
                        }
                    }
                }
        );
    }
}
