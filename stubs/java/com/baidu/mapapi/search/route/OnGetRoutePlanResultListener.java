/* Stand-in for the Baidu map SDK (not served on Maven Central): answers of a RoutePlanSearch. */
package com.baidu.mapapi.search.route;

/**
 * Only driving and walking here; the SDK also plans transit and riding.
 */
public interface OnGetRoutePlanResultListener {
    void onGetDrivingRouteResult(RouteResult result);

    void onGetWalkingRouteResult(RouteResult result);
}
