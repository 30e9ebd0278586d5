/* Stand-in for the Baidu map SDK (not served on Maven Central): start and end of a route handed to
 * the Baidu Map app. */
package com.baidu.mapapi.utils.route;

import com.baidu.mapapi.model.LatLng;

public class RouteParaOption {
    LatLng mStart;
    LatLng mEnd;

    public RouteParaOption startPoint(LatLng start) {
        mStart = start;
        return this;
    }

    public RouteParaOption endPoint(LatLng end) {
        mEnd = end;
        return this;
    }
}
