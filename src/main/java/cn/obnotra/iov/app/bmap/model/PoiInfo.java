/*
 * Immutable description of one place, built from an SDK record by BaiduSearch.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * One place found by a search: name, address, city and its BD09 location.
 */
public class PoiInfo {
    private final String mName;
    private final String mAddress;
    private final String mCity;
    /**
     * This is null when the SDK record had no location, because the conversion passes null
     * through.
     */
    private final PeldenoMapLatLng mLocation;

    public PoiInfo(String name, String address, String city, PeldenoMapLatLng location) {
        mName = name;
        mAddress = address;
        mCity = city;
        mLocation = location;
    }

    public String getName() {
        return mName;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getCity() {
        return mCity;
    }

    public PeldenoMapLatLng getLocation() {
        return mLocation;
    }
}
