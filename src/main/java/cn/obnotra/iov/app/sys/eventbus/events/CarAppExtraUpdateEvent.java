/*
 * Event with no payload; the event's arrival alone is the signal.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class CarAppExtraUpdateEvent {

    public CarAppExtraUpdateEvent() {

    }
}
