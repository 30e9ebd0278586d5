/*
 * Times and duration stay text, so callers must parse them before doing arithmetic and must cope
 * with null or non-numeric values. TrackListLoader hands pages of these to its Listener.
 */
package cn.obnotra.iov.app.car.track.data;

import java.io.Serializable;

/**
 * One trip of a car's track list. Times (sti, eti) are epoch seconds as text, positions WGS84,
 * mil in km, duration in seconds as text; asp/mspeed km/h, oil litres, hfuel l/100km.
 */
public class TrackListData implements Serializable {
    public String traceid;
    public String trackname;
    public String sti;
    public String eti;
    public double slat;
    public double slng;
    public double elat;
    public double elng;
    public double mil;
    public String duration;
    public double asp;
    public double mspeed;
    public double oil;
    public double hfuel;
}
