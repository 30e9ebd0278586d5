/* Stand-in for the AMap SDK (not served on Maven Central): a named point for navigation. */
package com.amap.api.maps.model;

public class Poi {
    private final String mName;
    private final LatLng mCoordinate;
    private final String mPoiId;

    public Poi(String name, LatLng coordinate, String poiId) {
        mName = name;
        mCoordinate = coordinate;
        mPoiId = poiId;
    }

    public LatLng getCoordinate() {
        return mCoordinate;
    }
}
