/*
 * Answer of a forward geocode, holding one coordinate that never changes after construction.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * The coordinate found for an address.
 */
public class GeoCodeResult {
    private final PeldenoMapLatLng mLatLng;

    public GeoCodeResult(PeldenoMapLatLng latLng) {
        mLatLng = latLng;
    }

    public PeldenoMapLatLng getLatLng() {
        return mLatLng;
    }
}
