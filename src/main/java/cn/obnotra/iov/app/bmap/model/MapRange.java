/*
 * Plain holder of up to three coordinates that describe an area to show.
 */
package cn.obnotra.iov.app.bmap.model;

/**
 * The area a map is framed to: a centre, and the two corners when the area has extent.
 */
public class MapRange {
    public PeldenoMapLatLng centerLatLng;
    public PeldenoMapLatLng northeastLatLng;
    public PeldenoMapLatLng southwestLatLng;
}
