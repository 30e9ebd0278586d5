/*
 * Carries the tapped list position, read through getPosition, set once at construction and never
 * changed.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * The arrow of the event list item at a position was tapped.
 */
public class EventTopArrowEvent {
    private final int mPosition;

    public EventTopArrowEvent(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }
}
