/*
 * Pairs a city id with its new status code, both fixed at construction for every subscriber.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * An offline-map city changed its download status.
 */
public class ElementChangeEvent {
    public final int cityId;
    public final int status;

    public ElementChangeEvent(int cityId, int status) {
        this.cityId = cityId;
        this.status = status;
    }
}
