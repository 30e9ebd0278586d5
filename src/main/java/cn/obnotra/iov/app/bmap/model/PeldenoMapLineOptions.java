/*
 * Style and points of a polyline, set through chained setters that each return the same object.
 */
package cn.obnotra.iov.app.bmap.model;

import java.util.List;

/**
 * A line to draw: its points, width, colour and the colour of the outline drawn under it.
 */
public class PeldenoMapLineOptions {
    public List<PeldenoMapLatLng> points;
    /**
     * Width used when the caller never calls with(); both colour fields are packed ARGB ints.
     */
    public int with = 8;
    public int color = 0xFF2E8BFF;
    /**
     * Neither strokeColor nor isDottedLine changes anything until the map code reads it.
     */
    public int strokeColor = 0xFF1A5FB4;
    /**
     * Stays false unless isDottedLine(true) is called.
     */
    public boolean isDottedLine = false;

    public PeldenoMapLineOptions points(List<PeldenoMapLatLng> points) {
        this.points = points;
        return this;
    }

    public PeldenoMapLineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PeldenoMapLineOptions with(int with) {
        this.with = with;
        return this;
    }

    public PeldenoMapLineOptions isDottedLine(boolean isDottedLine) {
        this.isDottedLine = isDottedLine;
        return this;
    }
}
