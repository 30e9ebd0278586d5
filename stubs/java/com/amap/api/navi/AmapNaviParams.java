/* Stand-in for the AMap navigation SDK (not served on Maven Central): a navigation request - start,
 * way points, end, travel type and page. */
package com.amap.api.navi;

import com.amap.api.maps.model.Poi;

import java.util.List;

public class AmapNaviParams {
    private final Poi mStart;
    private final List<Poi> mWays;
    private final Poi mEnd;
    private final AmapNaviType mNaviType;
    private final AmapPageType mPageType;

    public AmapNaviParams(Poi start, List<Poi> ways, Poi end, AmapNaviType naviType, AmapPageType pageType) {
        mStart = start;
        mWays = ways;
        mEnd = end;
        mNaviType = naviType;
        mPageType = pageType;
    }

    public Poi getStart() {
        return mStart;
    }

    public Poi getEnd() {
        return mEnd;
    }
}
