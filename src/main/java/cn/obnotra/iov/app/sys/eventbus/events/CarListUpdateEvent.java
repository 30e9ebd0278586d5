/*
 * Event whose list of car ids is a public field, stored by reference as given.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

import java.util.List;

public class CarListUpdateEvent {
    public List<String> carIds;

    public CarListUpdateEvent(List<String> carIds) {
        this.carIds = carIds;
    }
}
