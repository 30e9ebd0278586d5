/*
 * Serializable point event: an id, the action code, and when and where it happened.
 */
package cn.obnotra.iov.app.webapi.entity;

import java.io.Serializable;

/**
 * One driving behaviour event on a track: event is the 1-based action type, time in seconds.
 */
public class DriveAction implements Serializable {
    public String id;
    public int event;
    public long time;
    public double lat;
    public double lng;
}
