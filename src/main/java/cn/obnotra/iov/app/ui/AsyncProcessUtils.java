/*
 * Static helpers that forward start and end events to an AsyncProcessListener and do nothing when
 * it is null, so callers may pass no listener.
 */
package cn.obnotra.iov.app.ui;

/**
 * Null-safe calls of an AsyncProcessListener.
 */
public final class AsyncProcessUtils {

    private AsyncProcessUtils() {
    }

    public static void onStart(AsyncProcessListener listener) {
        if (listener != null) {
            listener.onProcessStart();
        }
    }

    public static void onEnd(AsyncProcessListener listener) {
        if (listener != null) {
            listener.onProcessEnd();
        }
    }
}
