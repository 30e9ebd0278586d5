/*
 * Event holding a POI keyword string given at construction and returned unchanged by
 * getPoiKeywords.
 */
package cn.obnotra.iov.app.sys.eventbus.events;

public class SwitchToDriveNearEvent {
    private String mPoiKeywords;

    public SwitchToDriveNearEvent(String poiKeywords) {
        this.mPoiKeywords = poiKeywords;
    }

    public String getPoiKeywords() {
        return mPoiKeywords;
    }
}
