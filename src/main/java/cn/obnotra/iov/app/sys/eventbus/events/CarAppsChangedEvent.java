/*
 * Carries the car id; it is sticky, so later subscribers get the last one posted.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * The added apps of one car changed (posted sticky).
 */
public class CarAppsChangedEvent {
    public final String carId;

    public CarAppsChangedEvent(String carId) {
        this.carId = carId;
    }
}
