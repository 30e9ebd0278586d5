/*
 * Reads the active network from Android's ConnectivityManager and the wifi RSSI from WifiManager,
 * and reduces each to a small integer. getWifiSignalStrengthLevel calls getNetworkType first, so a
 * level is computed only while the active network is connected wifi. A missing service or missing
 * info yields 0 in both methods.
 */
package cn.obnotra.iov.app.webapi.tcpchannel.msg;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * Network facts reported with messenger heartbeats (ninf).
 */
final class NetworkUtils {
    /**
     * TYPE_NONE also covers a missing ConnectivityManager and a network that exists but is not
     * connected.
     */
    static final int TYPE_NONE = 0;
    static final int TYPE_WIFI = 1;
    static final int TYPE_MOBILE = 2;
    static final int TYPE_OTHER = 3;

    /**
     * The RSSI is mapped into this many buckets, so 5 gives results 0 through 4.
     */
    private static final int WIFI_LEVELS = 5;

    static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return TYPE_WIFI;
            case ConnectivityManager.TYPE_MOBILE:
                return TYPE_MOBILE;
            default:
                return TYPE_OTHER;
        }
    }

    /**
     * 0..4 while on wifi, else 0.
     */
    static int getWifiSignalStrengthLevel(Context context) {
        if (getNetworkType(context) != TYPE_WIFI) {
            return 0;
        }
        // WIFI_SERVICE is requested from the application context, so the WifiManager is not tied
        // to a possibly short-lived caller context.
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm == null ? null : wm.getConnectionInfo();
        return wifiInfo == null ? 0 : WifiManager.calculateSignalLevel(wifiInfo.getRssi(), WIFI_LEVELS);
    }

    private NetworkUtils() {
    }
}
