/*
 * Builds task log tags from a shared counter, and logs task errors before passing them to an
 * optional callback.
 */
package cn.obnotra.iov.app.httpclient.task;

import cn.obnotra.iov.app.util.Log;

public final class HttpTaskUtils {

    public static String genTaskTag(Object obj) {
        return obj.getClass().getSimpleName() + "#" + (++taskId);
    }

    public static void handleTaskError(String tag, String msg, Throwable e, final HttpTaskCallback cb) {
        Log.e(tag, msg, e);
        if (cb == null) {
            return;
        }
        // Errors thrown by onError are caught and logged instead of propagating.
        try {
            cb.onError(e);
        } catch (Throwable t) {
            Log.e(tag, msg, t);
        }
    }

    private static volatile int taskId;
}
