/*
 * Holds one sample of a crash playback track; it is Serializable so CrashFragment can pass it
 * through a Bundle.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;

import java.io.Serializable;

public class CrashNode implements Serializable {

    public static int TYPECRASH = 1;
    public static int TYPENODE = 2;
    public static int TYPEBOARD = 3;

    public int zIndex;
    public int bIndex;
    public String codeinteger;
    public double longitude;
    public double latitude;
    public double altitude;
    public double heading;
    public double kmph;
    public double speed;
    public long cartime;
    public PeldenoMapLatLng location;
    public int crashpoint;
    public int type;

    public CrashNode() {
        super();
    }

    /**
     * Checks crashpoint, not type, against TYPECRASH.
     */
    public boolean isCrashNode() {
        return crashpoint == TYPECRASH;
    }

    /**
     * Carries over only location, coordinates, speed, type, zIndex, codeinteger and cartime.
     * bIndex, crashpoint and the other fields keep their defaults, so isCrashNode on a copy
     * returns false while TYPECRASH is 1.
     */
    public CrashNode copyNode() {
        CrashNode node = new CrashNode();
        node.location = location;
        node.longitude = longitude;
        node.latitude = latitude;
        node.kmph = kmph;
        node.type = type;
        node.zIndex = zIndex;
        node.codeinteger = codeinteger;
        node.cartime = cartime;
        return node;
    }
}
