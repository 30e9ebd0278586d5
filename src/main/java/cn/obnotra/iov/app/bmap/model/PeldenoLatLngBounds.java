/*
 * Box of two corners used to limit a POI search to an area.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * A box given by two corners.
 */
public class PeldenoLatLngBounds {
    /**
     * BaiduSearch.requestBoundByPoi returns false without searching when either corner is null.
     */
    private PeldenoMapLatLng mNortheast;
    private PeldenoMapLatLng mSouthwest;

    public void setNortheast(PeldenoMapLatLng northeast) {
        mNortheast = northeast;
    }

    public PeldenoMapLatLng getNortheast() {
        return mNortheast;
    }

    public void setSouthwest(PeldenoMapLatLng southwest) {
        mSouthwest = southwest;
    }

    public PeldenoMapLatLng getSouthwest() {
        return mSouthwest;
    }
}
