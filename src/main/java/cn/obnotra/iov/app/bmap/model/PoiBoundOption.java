/*
 * Request for a keyword POI search limited to a box, with paging.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * Places matching a keyword inside a box; page pageNum of pageCapacity entries.
 */
public class PoiBoundOption {
    /**
     * Both corners must be set, or BaiduSearch.requestBoundByPoi returns false and sends nothing.
     */
    private PeldenoLatLngBounds mLatLngBounds;
    private String mKeyword;
    /**
     * Entries per page, 10 unless changed.
     */
    private int mPageCapacity = 10;
    /**
     * Page to fetch. Its default of 0 is passed straight to the SDK as the first page.
     */
    private int mPageNum;

    public void setLatLngBounds(PeldenoLatLngBounds latLngBounds) {
        mLatLngBounds = latLngBounds;
    }

    public PeldenoLatLngBounds getLatLngBounds() {
        return mLatLngBounds;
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
