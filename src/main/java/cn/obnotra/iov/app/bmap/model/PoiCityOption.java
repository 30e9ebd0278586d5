/*
 * Request for a keyword POI search in one city, with paging.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * Places matching a keyword in a city (empty for any city); page pageNum of pageCapacity entries.
 */
public class PoiCityOption {
    /**
     * The city is passed to the SDK as given, so any meaning of an empty value is up to the SDK.
     */
    private String mCity;
    private String mKeyword;
    /**
     * With the defaults (10, 0), the first ten matches are asked for.
     */
    private int mPageCapacity = 10;
    private int mPageNum;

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

    public void setPageCapacity(int pageCapacity) {
        mPageCapacity = pageCapacity;
    }

    public int getPageCapacity() {
        return mPageCapacity;
    }

    public void setPageNum(int pageNum) {
        mPageNum = pageNum;
    }

    public int getPageNum() {
        return mPageNum;
    }
}
