/*
 * Carries the city id and size for the download, both fixed at construction.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

/**
 * Start downloading the offline map of a city.
 */
public class StartOfflineMapEvent {
    public final int cityId;
    public final int size;

    public StartOfflineMapEvent(int cityId, int size) {
        this.cityId = cityId;
        this.size = size;
    }
}
