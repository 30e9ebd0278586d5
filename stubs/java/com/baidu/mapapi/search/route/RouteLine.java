/* Stand-in for the Baidu map SDK (not served on Maven Central): one planned route - its points,
 * distance in metres and duration in seconds. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class RouteLine {
    final List<LatLng> wayPoints;
    final int distance;
    final int duration;

    RouteLine(List<LatLng> wayPoints, int distance, int duration) {
        this.wayPoints = wayPoints;
        this.distance = distance;
        this.duration = duration;
    }

    public List<LatLng> getWayPoints() {
        return wayPoints;
    }

    public int getDistance() {
        return distance;
    }

    public int getDuration() {
        return duration;
    }
}
