/*
 * Event that wraps one CarAppInfoUpdate value.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import cn.obnotra.iov.app.sys.data.CarAppInfoUpdate;

public class CarAppInfoUpdateEvent {
    /**
     * The constructor goes through setUpdate, and the setter stays public, so any holder of the
     * event can replace the value.
     */
    private CarAppInfoUpdate update;

    public CarAppInfoUpdate getUpdate() {
        return update;
    }

    public void setUpdate(CarAppInfoUpdate update) {
        this.update = update;
    }

    public CarAppInfoUpdateEvent(CarAppInfoUpdate update) {
        this.setUpdate(update);
    }
}
