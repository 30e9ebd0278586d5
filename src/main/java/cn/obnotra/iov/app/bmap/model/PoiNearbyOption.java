/*
 * Request for a keyword POI search around a point, returning a single page.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * Places matching a keyword within radius metres of a location; one page of pageCapacity entries.
 */
public class PoiNearbyOption {
    /**
     * If this is left null, BaiduSearch passes a null location on to the SDK.
     */
    private PeldenoMapLatLng mLocation;
    private String mKeyword;
    private int mPageCapacity = 10;
    /**
     * The defaults (1000 m radius, 10 entries) ask for up to ten places within about a kilometre.
     */
    private int mRadius = 1000;

    public void setLocation(PeldenoMapLatLng location) {
        mLocation = location;
    }

    public PeldenoMapLatLng getLocation() {
        return mLocation;
    }

    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    public String getKeyword() {
        return mKeyword;
    }

    public void setPageCapacity(int pageCapacity) {
        mPageCapacity = pageCapacity;
    }

    public int getPageCapacity() {
        return mPageCapacity;
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }

    public int getRadius() {
        return mRadius;
    }
}
