/*
 * Request for keyword suggestions while the user types.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * A typed keyword, the city to suggest in (empty for any) and an optional location to sort by.
 */
public class SuggestionOption {
    private String mCity;
    private String mKeyword;
    /**
     * When this is null, BaiduSearch sends no location with the request.
     */
    private PeldenoMapLatLng mLocation;

    public void setCity(String city) {
        mCity = city;
    }

    public String getCity() {
        return mCity;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public void setLocation(PeldenoMapLatLng location) {
        mLocation = location;
    }

    public PeldenoMapLatLng getLocation() {
        return mLocation;
    }
}
