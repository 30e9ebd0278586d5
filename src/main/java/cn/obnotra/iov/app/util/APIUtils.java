/*
 * Reports whether the device runs Android 5.0 (Lollipop, API 21) or later.
 */
package cn.obnotra.iov.app.util;

import android.os.Build;

/**
 * Platform level checks.
 */
public final class APIUtils {

    private APIUtils() {
    }

    public static boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
