/*
 * Request for a reverse geocode, holding the single coordinate to resolve.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * A BD09 coordinate whose address is wanted.
 */
public class ReverseGeoCodeOption {
    private PeldenoMapLatLng mLatLng;

    public void setLatLng(PeldenoMapLatLng latLng) {
        mLatLng = latLng;
    }

    public PeldenoMapLatLng getLatLng() {
        return mLatLng;
    }
}
