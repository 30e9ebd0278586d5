/*
 * Hands out EventBus.getDefault(), so every caller registers and posts on the same process-wide
 * bus instance.
 */
package cn.obnotra.iov.app.sys.eventbus;

import de.greenrobot.event.EventBus;

/**
 * The app's one event bus. Subscribers use the EventBus 2 naming convention (onEvent,
 * onEventMainThread, ...).
 */
public final class EventBusManager {

    private EventBusManager() {
    }

    public static EventBus global() {
        return EventBus.getDefault();
    }
}
