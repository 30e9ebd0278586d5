/*
 * Serializable fix of a track: position, heading and speed as doubles, plus a timestamp.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.io.Serializable;

/**
 * One GPS point of a track (WGS84); time in seconds.
 */
public class TrackPoint implements Serializable {
    public double lat;
    public double lng;
    public double head;
    public double speed;
    public long time;
}
