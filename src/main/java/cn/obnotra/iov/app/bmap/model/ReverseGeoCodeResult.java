/*
 * Immutable answer of a reverse geocode. BaiduSearch fills it from the SDK answer: the full
 * address and business circle come from the answer itself, the province-to-street-number parts
 * from its address detail, and poiList from its list of nearby places. Each field holds exactly
 * the value the SDK gave, so any of them may be null or empty when the SDK left it out.
 */
package cn.obnotra.iov.app.bmap.model;

import java.util.List;

/**
 * The address found for a coordinate, split into its parts, with the places near it.
 */
public class ReverseGeoCodeResult {
    private final String mAddress;
    private final String mBusinessCircle;
    private final String mProvince;
    private final String mCity;
    private final String mDistrict;
    private final String mStreet;
    private final String mStreetNumber;
    /**
     * This is the list built by BaiduSearch, with each place's location converted to the app
     * coordinate type.
     */
    private final List<PoiInfo> mPoiList;

    public ReverseGeoCodeResult(String address, String businessCircle, String province, String city,
            String district, String street, String streetNumber, List<PoiInfo> poiList) {
        mAddress = address;
        mBusinessCircle = businessCircle;
        mProvince = province;
        mCity = city;
        mDistrict = district;
        mStreet = street;
        mStreetNumber = streetNumber;
        mPoiList = poiList;
    }

    public String getAddress() {
        return mAddress;
    }

    public String getBusinessCircle() {
        return mBusinessCircle;
    }

    public String getProvince() {
        return mProvince;
    }

    public String getCity() {
        return mCity;
    }

    public String getDistrict() {
        return mDistrict;
    }

    public String getStreet() {
        return mStreet;
    }

    public String getStreetNumber() {
        return mStreetNumber;
    }

    public List<PoiInfo> getPoiList() {
        return mPoiList;
    }
}
