/*
 * Reacts to two server-reported errors while the app is in the foreground, and tracks the current
 * top Activity for its dialogs. A timestamp error shows the message in a dialog. A checksum error,
 * for a logged-in user, fetches an offline notice. The app then either logs out at once and opens
 * the login screen, or shows the notice in a dialog whose button does so. Each path keeps a
 * handling flag that drops repeated errors until its dialog or logout finishes. Dialogs appear
 * only after setTopActivity has supplied a live Activity.
 */
package cn.obnotra.iov.app.sys;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.NetworkUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetOfflineNoticeTask;
import cn.cstonline.peldeno3.R;

import java.lang.ref.WeakReference;

public final class NetworkManager {
    private static final String TimestampInvalidTAG = "TimestampInvalid";
    private static final String ChecksumInvalidTAG = "ChecksumInvalid";

    private final Context mContext;
    /**
     * Held weakly so a finished Activity can still be collected. A reference whose Activity is
     * gone is treated as no activity.
     */
    private volatile WeakReference<Activity> mTopActivityRef;

    /**
     * A null argument is ignored and leaves the previous reference in place.
     */
    public synchronized void setTopActivity(Activity activity) {
        if (activity != null) {
            mTopActivityRef = new WeakReference<>(activity);
        }
    }

    private volatile boolean mIsTimestampInvalidHandling = false;

    private synchronized boolean isTimestampInvalidHandling() {
        return mIsTimestampInvalidHandling;
    }

    private synchronized void setTimestampInvalidHandling(boolean enabled) {
        mIsTimestampInvalidHandling = enabled;
    }

    /**
     * Runs under the instance lock, so two threads reporting at once cannot both pass the handling
     * check and open two dialogs.
     */
    public synchronized void onTimestampInvalid(final String msg) {
        if (!AppHelper.getInstance().isAppOnTop()) {
            Log.i(TimestampInvalidTAG, "onTimestampInvalid App不在前台，不做处理");
            return;
        }

        // While a timestamp dialog is open, further errors are dropped. The flag is cleared by
        // the positive button, by cancelling the dialog, or by the no-activity branch below.
        if (isTimestampInvalidHandling()) {
            Log.i(TimestampInvalidTAG, "onTimestampInvalid on Handling，不做处理");
            return;
        }

        setTimestampInvalidHandling(true);
        Log.i(TimestampInvalidTAG, "onTimestampInvalid msg:" + msg);
        if (mTopActivityRef != null && mTopActivityRef.get() != null) {
            final Activity activity = mTopActivityRef.get();
            DialogUtils.showAlertDialog(activity,
                    activity.getString(R.string.tip), "" + msg,
                    activity.getString(R.string.text_know_the),
                    true, false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only the positive button clears the flag and dismisses the dialog;
                            // other buttons leave both the dialog and the flag as they are.
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                setTimestampInvalidHandling(false);
                                dialog.dismiss();
                            }
                        }
                    }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            setTimestampInvalidHandling(false);
                        }
                    });
        } else {
            // With no live Activity nothing is shown, so the flag is released at once and the next
            // error can try again.
            setTimestampInvalidHandling(false);
        }
    }

    private volatile boolean mIsChecksumInvalidHandling = false;

    private synchronized boolean isChecksumInvalidHandling() {
        return mIsChecksumInvalidHandling;
    }

    private synchronized void setChecksumInvalidHandling(boolean enabled) {
        mIsChecksumInvalidHandling = enabled;
    }

    public synchronized void onChecksumInvalid() {
        AppHelper appHelper = AppHelper.getInstance();
        if (!appHelper.isAppOnTop()) {
            Log.i(ChecksumInvalidTAG, "onChecksumInvalid App不在前台，不做处理");
            return;
        }

        // Without a logged-in account there is nothing to log out, so the error is ignored.
        if (!appHelper.existLoggedInAccount()) {
            Log.i(ChecksumInvalidTAG, "no existLoggedInAccount，不做处理");
            return;
        }

        if (isChecksumInvalidHandling()) {
            Log.i(ChecksumInvalidTAG, "on Handling，不做处理");
            return;
        }

        setChecksumInvalidHandling(true);

        // Compares the calling thread with the main looper's thread and hands the result to
        // getOfflineNotice along with the request.
        final boolean isOnMainThread = Thread.currentThread() ==
                Looper.getMainLooper().getThread();

        CommonDataWebService.getInstance().getOfflineNotice(isOnMainThread,
                new MyAppServerGetTaskCallback<GetOfflineNoticeTask.QueryParams,
                        GetOfflineNoticeTask.ResJO>() {
                    @Override
                    public void onSuccess(GetOfflineNoticeTask.QueryParams queryObject,
                                          Void reqJO,
                                          GetOfflineNoticeTask.ResJO resJO) {
                        // A null response or result leaves the notice empty. Failure and error
                        // also pass an empty notice, so all three outcomes continue to
                        // onGetOfflineNoticeResult, and an empty notice leads to an immediate
                        // logout.
                        String notice = "";
                        if (resJO != null && resJO.result != null) {
                            notice = resJO.result.notice;
                        }
                        Log.i(ChecksumInvalidTAG, "getOfflineNotice，onSuccess"
                                + " notice：" + notice);
                        onGetOfflineNoticeResult(notice);
                    }

                    @Override
                    public void onFailure(GetOfflineNoticeTask.QueryParams queryObject,
                                          Void reqJO,
                                          GetOfflineNoticeTask.ResJO resJO) {
                        Log.i(ChecksumInvalidTAG, "getOfflineNotice，onFailure"
                                + " resJO：" + resJO);
                        onGetOfflineNoticeResult("");
                    }

                    @Override
                    public void onError(Throwable tr) {
                        Log.i(ChecksumInvalidTAG, "getOfflineNotice，onError"
                                + " error：" + tr);
                        onGetOfflineNoticeResult("");
                    }
                });
    }

    /**
     * The app can leave the foreground while the request runs, so the check is repeated. Leaving
     * here must clear the flag, or later checksum errors would be ignored.
     */
    private void onGetOfflineNoticeResult(final String notice) {
        if (!AppHelper.getInstance().isAppOnTop()) {
            setChecksumInvalidHandling(false);
            Log.i(ChecksumInvalidTAG, "onGetOfflineNoticeResult App不在前台，不做处理");
            return;
        }

        try {
            // The outcome is posted to the main looper because it shows a dialog or starts an
            // Activity, which Android requires on the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    doKickOut(notice);
                }
            });
        } catch (Throwable tr) {
            Log.i(ChecksumInvalidTAG, "onGetOfflineNoticeResult"
                    + " error:" + tr);
            tr.printStackTrace();
            // If posting throws, no kick-out will run, so the flag is released here.
            setChecksumInvalidHandling(false);
        }
    }

    private void doKickOut(String notice) {
        // A blank notice skips the dialog and logs out directly. A non-blank notice is shown, and
        // the logout waits for the user's button press.
        if (MyTextUtils.isBlank(notice)) {
            kickOut(true);
        } else {
            try {
                showKickOutDialog(notice);
            } catch (Exception e) {
                Log.i(ChecksumInvalidTAG, ":显示踢下线提示框出错" + e.getMessage());
            }
        }
    }

    private void showKickOutDialog(final String notice) {
        Log.i(ChecksumInvalidTAG, "showKickOutDialog notice:" + notice);
        // The flag stays set while this dialog is up and is cleared when kickOut runs. With no
        // live Activity it is cleared here instead.
        if (mTopActivityRef != null && mTopActivityRef.get() != null) {
            Log.i(ChecksumInvalidTAG, "showKickOutDialog");
            final Activity activity = mTopActivityRef.get();
            DialogUtils.showAlertDialog(activity,
                    mContext.getString(R.string.tip), notice,
                    mContext.getString(R.string.common_text_confirm),
                    false, false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only DialogUtils.BUTTON_EXTRA_2 acts. If logout fails, a toast is
                            // shown and the dialog stays open so the user can press again. The
                            // dialog is dismissed only after kickOut returns true.
                            if (which == DialogUtils.BUTTON_EXTRA_2) {
                                if (!kickOut(false)) {
                                    ToastUtils.showFailure(activity,
                                            activity.getString(R
                                                    .string.common_text_net_error_try));
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        }
                    });
        } else {
            setChecksumInvalidHandling(false);
        }
    }

    /**
     * Returns true only when logout succeeds and the login screen starts without throwing. A false
     * from logout is turned into an exception so that both failures share the catch. The finally
     * block clears the checksum flag on every outcome, including failure.
     */
    private boolean kickOut(boolean needCreateTempAccount) {
        Log.i(ChecksumInvalidTAG, "kickOut");

        final AppHelper appHelper = AppHelper.getInstance();

        try {
            if (!appHelper.logout()) {
                throw new RuntimeException(mContext.getString(
                        R.string.user_please_logout_fail));
            }
            // Uses the stored application context, so starting the login screen does not depend on
            // a live top Activity.
            ActivityNav.user().startLoginClearTask(mContext, null);
            return true;
        } catch (Throwable tr) {
            tr.printStackTrace();
            return false;
        } finally {
            setChecksumInvalidHandling(false);
        }
    }

    public boolean isNetworkConnected() {
        // Any network type other than 0 counts as connected.
        return NetworkUtils.getInstance().getNetworkType() != 0;
    }

    private static volatile NetworkManager sInstance;

    private NetworkManager(Context context) {
        mContext = context;
    }

    /**
     * Lazy singleton built under a lock from the application context, so the weakly held top
     * Activity is the only Activity reference kept.
     */
    public static synchronized NetworkManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new NetworkManager(context.getApplicationContext());
        }
        return sInstance;
    }
}
