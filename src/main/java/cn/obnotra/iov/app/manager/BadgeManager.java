/*
 * Sets the app icon badge count by picking a manufacturer-specific BaseBadge implementation from
 * Build.MANUFACTURER and passing the context, notification and count to it.
 */
package cn.obnotra.iov.app.manager;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

import cn.obnotra.iov.app.badge.BaseBadge;
import cn.obnotra.iov.app.badge.HuaweiBadge;
import cn.obnotra.iov.app.badge.SamsungBadge;
import cn.obnotra.iov.app.badge.SonyBadge;
import cn.obnotra.iov.app.badge.XiaomiBadge;
import cn.obnotra.iov.app.util.Log;

public class BadgeManager {
    public final static String TAG = "BadgeManager";

    /**
     * Checks run in the order Sony, Samsung, Huawei, Xiaomi, and the first match wins. Any other
     * manufacturer only gets a verbose log line, and no badge is set.
     */
    public static void setBadgeCount(Context context, Notification notification, int count) {
        BaseBadge mBadge = null;
        if (isSonyDevice()) {
            mBadge = new SonyBadge();
        } else if (isSamsungDevice()) {
            mBadge = new SamsungBadge();
        } else if (isHuaWeiDevice()) {
            mBadge = new HuaweiBadge();
        } else if (isXiaoMiDevice()) {
            mBadge = new XiaomiBadge();
        } else {
            Log.v(TAG, "no support badge");
        }
        if (mBadge != null) {
            mBadge.setBadgeCount(context, notification, count);
        }
    }

    private static boolean isSonyDevice() {
        // The name is lowercased and matched as a substring, so values such as "SONY" or "Sony
        // Mobile" both match.
        return Build.MANUFACTURER.toLowerCase().contains("sony");
    }

    private static boolean isSamsungDevice() {
        return Build.MANUFACTURER.toLowerCase().contains("samsung");
    }

    private static boolean isHuaWeiDevice() {
        return Build.MANUFACTURER.toLowerCase().contains("huawei");
    }

    private static boolean isXiaoMiDevice() {
        return Build.MANUFACTURER.toLowerCase().contains("xiaomi");
    }
}
