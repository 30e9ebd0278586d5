/*
 * Plain value holder with no derived fields. Nothing here ties hfuel to fuel and mile; each value
 * is stored as given.
 */
package cn.obnotra.iov.app.car.track.data;

import java.io.Serializable;

/**
 * Statistics of one trip (or of merged trips): mile km, duration seconds, fuel litres, hfuel
 * l/100km, speed (average) and mspeed (top) km/h.
 */
public class TrackInfo implements Serializable {
    public String cid;
    public double mile;
    public int duration;
    public double fuel;
    public double hfuel;
    public double speed;
    public double mspeed;
}
