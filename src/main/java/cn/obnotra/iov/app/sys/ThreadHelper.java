/*
 * Static helpers for the main looper: a new main-thread Handler per call, and a current-thread
 * check.
 */
package cn.obnotra.iov.app.sys;

import android.os.Handler;
import android.os.Looper;

public final class ThreadHelper {

    public static Handler getMainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static boolean isMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
