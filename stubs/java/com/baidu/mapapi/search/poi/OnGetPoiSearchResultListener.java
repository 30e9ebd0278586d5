/* Stand-in for the Baidu map SDK (not served on Maven Central): answers of a PoiSearch. */
package com.baidu.mapapi.search.poi;

/**
 * The SDK's listener also has POI detail callbacks.
 */
public interface OnGetPoiSearchResultListener {
    void onGetPoiResult(PoiResult result);
}
