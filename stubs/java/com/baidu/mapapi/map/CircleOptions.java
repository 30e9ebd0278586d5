/* Stand-in for the Baidu map SDK (not served on Maven Central): the description of a filled circle. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class CircleOptions extends OverlayOptions {
    LatLng center;
    int radius;
    int fillColor = 0xFF000000;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions radius(int radius) {
        this.radius = radius;
        return this;
    }

    public CircleOptions fillColor(int fillColor) {
        this.fillColor = fillColor;
        return this;
    }

    /**
     * Ignores the stroke; the SDK draws it as the circle's outline.
     */
    public CircleOptions stroke(Stroke stroke) {
        return this;
    }

    @Override
    Overlay newOverlay() {
        return new Circle(this);
    }
}
