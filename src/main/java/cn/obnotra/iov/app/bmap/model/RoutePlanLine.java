/*
 * Route answer built by BaiduSearch from the first route line the SDK returns.
 */
package cn.obnotra.iov.app.bmap.model;

import java.util.List;

/**
 * A planned route: its end points, the points of its line, time in seconds and distance in metres.
 */
public class RoutePlanLine {
    public PeldenoMapLatLng start;
    public PeldenoMapLatLng end;
    /**
     * These points are in SDK order, so start equals the first entry and end equals the last.
     */
    public List<PeldenoMapLatLng> line;
    public int time;
    public double distance;
}
