/*
 * Serializable coordinate shared by the map, search and marker code.
 */
package cn.obnotra.iov.app.bmap.model;

import java.io.Serializable;

/**
 * A map coordinate (BD09 unless a caller says otherwise). time and direction are filled only for
 * the stored last location.
 */
public class PeldenoMapLatLng implements Serializable {

    public double lat;
    public double lng;
    /**
     * When BaiduSearch converts coordinates, it copies only lat and lng, so these keep their zero
     * defaults.
     */
    public long time;
    public float direction;

    public PeldenoMapLatLng(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }
}
