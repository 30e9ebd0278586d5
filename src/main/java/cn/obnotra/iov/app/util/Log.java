/*
 * Forwards every log call to android.util.Log with the same tag, level and throwable, and returns
 * its result. Callers get one facade whose only added behaviour is that a null message is logged
 * as the text "null" instead of being passed on as null.
 */
package cn.obnotra.iov.app.util;

/**
 * The app's log facade over android.util.Log.
 */
public final class Log {

    private Log() {
    }

    public static int v(String tag, String msg) {
        // String.valueOf turns a null msg into "null", and every method below converts its message
        // the same way.
        return android.util.Log.v(tag, String.valueOf(msg));
    }

    public static int d(String tag, String msg) {
        return android.util.Log.d(tag, String.valueOf(msg));
    }

    public static int d(String tag, String msg, Throwable tr) {
        return android.util.Log.d(tag, String.valueOf(msg), tr);
    }

    public static int i(String tag, String msg) {
        return android.util.Log.i(tag, String.valueOf(msg));
    }

    public static int w(String tag, String msg) {
        return android.util.Log.w(tag, String.valueOf(msg));
    }

    public static int w(String tag, String msg, Throwable tr) {
        return android.util.Log.w(tag, String.valueOf(msg), tr);
    }

    public static int e(String tag, String msg) {
        return android.util.Log.e(tag, String.valueOf(msg));
    }

    public static int e(String tag, String msg, Throwable tr) {
        return android.util.Log.e(tag, String.valueOf(msg), tr);
    }
}
