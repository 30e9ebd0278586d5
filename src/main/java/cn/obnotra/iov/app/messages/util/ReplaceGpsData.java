/*
 * The two lists are parallel: the keyword at index i is replaced by the address of the point at
 * index i, so both must keep the same length and order.
 */
package cn.obnotra.iov.app.messages.util;

import java.util.ArrayList;

/**
 * The position keywords found in a message text and the points, in the same order, whose
 * addresses replace them.
 */
public class ReplaceGpsData {
    public ArrayList<String> gpsKeywords;
    public ArrayList<GpsPoint> gpsPoints;

    public static class GpsPoint {
        public double lat;
        public double lng;
    }
}
