/*
 * Returns an event's simple class name for log lines, or "null" when the event is null.
 */
package cn.obnotra.iov.app.sys.eventbus.util;

public final class EventBusUtils {
    public static String getEventName(Object event) {
        return event == null ? "null" : event.getClass().getSimpleName();
    }
}
