/* Stand-in for the Baidu map SDK (not served on Maven Central): something drawn on a map; kept in
 * the map's overlay list until removed. */
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;

public abstract class Overlay {
    BaiduMap map;
    int zIndex;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }

    abstract void draw(Canvas canvas, Projection projection, Paint paint, Resources res);
}
