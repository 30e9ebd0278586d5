/* Stand-in for the Baidu map SDK (not served on Maven Central): a place in a search answer. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {
    public String name;
    public String address;
    public String city;
    public LatLng location;

    public static PoiInfo of(PlaceData.Place p) {
        PoiInfo info = new PoiInfo();
        info.name = p.name;
        info.address = p.address();
        info.city = p.city;
        info.location = p.location;
        return info;
    }
}
