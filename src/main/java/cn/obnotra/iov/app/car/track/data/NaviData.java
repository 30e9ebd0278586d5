/*
 * Plain holder pairing a destination with the device's own position. No checks are made on the
 * coordinates.
 */
package cn.obnotra.iov.app.car.track.data;

/**
 * A place to drive to from the phone's position (BD09).
 */
public class NaviData {
    public String address;
    public double destinationLat;
    public double destinationLng;
    public double deviceLat;
    public double deviceLng;
}
