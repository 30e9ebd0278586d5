/*
 * Carries the selected count, fixed at construction; zero means nothing is selected.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * How many tracks are selected in the track picker.
 */
public class SelectPositionSizeEvent {
    public final int size;

    public SelectPositionSizeEvent(int size) {
        this.size = size;
    }
}
