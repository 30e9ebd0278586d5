/*
 * Callback for when an event's sign-up state changes.
 */
package cn.obnotra.iov.app.discovery.activity.listener;

/**
 * The sign-up state of an event changed (apply / cancel).
 */
public interface ApplyStateChangeListener {
    void onApplyStateChange();
}
