/* Stand-in for the Baidu map SDK (not served on Maven Central): route planning without a road
 * network. Walking goes straight at 5 km/h; driving for the shortest distance goes straight at
 * 30 km/h, for the shortest time it goes stepwise (north-south, then east-west, as along arterial
 * roads) at 45 km/h. Distances are the great-circle lengths of the legs. As the SDK's, routes are
 * planned within China only: to or from a point outside it (as 0,0) none is found. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PlaceData;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener mListener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        mListener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null) return false;
        boolean stepped = option.policy == DrivingRoutePlanOption.DrivingPolicy.ECAR_TIME_FIRST;
        final RouteResult result = plan(option.from.location, option.to.location, stepped, stepped ? 45 : 30);
        PlaceData.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (option == null || option.from == null || option.to == null) return false;
        final RouteResult result = plan(option.from.location, option.to.location, false, 5);
        PlaceData.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) mListener.onGetWalkingRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        mListener = null;
    }

    private static RouteResult plan(LatLng from, LatLng to, boolean stepped, double kmPerHour) {
        if (!inChina(from) || !inChina(to)) {
            RouteResult none = new RouteResult();
            none.error = RouteResult.ERRORNO.RESULT_NOT_FOUND;
            return none;
        }
        List<LatLng> points = new ArrayList<>();
        points.add(from);
        if (stepped) points.add(new LatLng(to.latitude, from.longitude));
        points.add(to);
        double meters = 0;
        for (int i = 1; i < points.size(); i++) {
            meters += DistanceUtil.getDistance(points.get(i - 1), points.get(i));
        }
        RouteResult result = new RouteResult();
        result.routeLines.add(new RouteLine(points, (int) Math.round(meters), (int) Math.round(meters / (kmPerHour / 3.6))));
        return result;
    }

    private static boolean inChina(LatLng p) {
        return p.latitude > 3.5 && p.latitude < 54 && p.longitude > 73 && p.longitude < 135.5;
    }
}
