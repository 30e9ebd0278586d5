/*
 * POI search entry, with the same fields as PoiInfo.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * One entry of a POI search answer.
 */
public class PoiResult extends PoiInfo {

    public PoiResult(String name, String address, String city, PeldenoMapLatLng location) {
        super(name, address, city, location);
    }
}
