/*
 * Reports the device's connection as one of three int codes by asking ConnectivityManager on every
 * call. It also shows the warning dialog before offline map data is fetched over mobile data. One
 * lazily created instance holds the application context obtained from AppHelper. Nothing is
 * cached, so getNetworkType and getAccurateNetworkType always give the same answer.
 */
package cn.obnotra.iov.app.util;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.sys.AppHelper;

/**
 * Current network type: 0 none, 1 wifi, 2 mobile (or any other connection).
 */
public final class NetworkUtils {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    /** Called when the user accepts downloading over mobile data. */
    public interface DealDialogCallback {
        void dealBtnClick();
    }

    /**
     * volatile lets the double-checked creation in getInstance hand a fully built object to other
     * threads.
     */
    private static volatile NetworkUtils sInstance;
    private final Context mContext;

    private NetworkUtils(Context context) {
        // Keeping the application context means the singleton never holds on to the caller's
        // activity.
        mContext = context.getApplicationContext();
    }

    public static NetworkUtils getInstance() {
        // Checked once without the lock and again inside it, so two threads racing here still
        // build only one instance.
        if (sInstance == null) {
            synchronized (NetworkUtils.class) {
                if (sInstance == null) {
                    sInstance = new NetworkUtils(AppHelper.getInstance().getContext());
                }
            }
        }
        return sInstance;
    }

    public int getNetworkType() {
        return getAccurateNetworkType();
    }

    /** Asks the system for the connected network now. */
    public int getAccurateNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A network that exists but is not connected also reads as TYPE_NONE.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        // Any connected type other than wifi, for example ethernet, is reported as TYPE_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? TYPE_WIFI : TYPE_MOBILE;
    }

    /** Warns that offline map data would use mobile data; "continue" calls the callback. */
    public static void showBaiduDataFlowDialog(Context context, final DealDialogCallback callback) {
        DialogUtils.showAlertDialogChoose(context, context.getString(R.string.tip),
                context.getString(R.string.offline_map_mobile_data_prompt), context.getString(R.string.cancel),
                context.getString(R.string.know_continue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Every button closes the dialog; the callback runs only when the click
                        // reports BUTTON_NEGATIVE and a callback was given.
                        dialog.dismiss();
                        if (which == DialogInterface.BUTTON_NEGATIVE && callback != null) {
                            callback.dealBtnClick();
                        }
                    }
                });
    }
}
