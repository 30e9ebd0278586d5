/* Stand-in for the Baidu map SDK (not served on Maven Central): converts between coordinates and
 * view pixels for the current camera (Web Mercator, 256 px world at zoom 0). */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final LatLng mTarget;
    private final Point mCenter;
    private final double mScale;

    Projection(MapStatus status) {
        mTarget = status.target;
        mCenter = status.targetScreen;
        mScale = worldSize(status.zoom);
    }

    public Point toScreenLocation(LatLng p) {
        return new Point((int) Math.round(mCenter.x + (x(p.longitude) - x(mTarget.longitude)) * mScale),
                (int) Math.round(mCenter.y + (y(p.latitude) - y(mTarget.latitude)) * mScale));
    }

    public LatLng fromScreenLocation(Point p) {
        double px = x(mTarget.longitude) + (p.x - mCenter.x) / mScale;
        double py = y(mTarget.latitude) + (p.y - mCenter.y) / mScale;
        return new LatLng(90 - 360 * Math.atan(Math.exp((py - 0.5) * 2 * Math.PI)) / Math.PI, px * 360 - 180);
    }

    /** Pixels that a distance in metres takes at a latitude. */
    float metersToPixels(double meters, double latitude) {
        return (float) (meters / (Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * 6378137) * mScale);
    }

    static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    static double x(double lng) {
        return (lng + 180) / 360;
    }

    static double y(double lat) {
        double s = Math.sin(Math.toRadians(lat));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }
}
