/* Stand-in for the Baidu map SDK (not served on Maven Central): a filled circle with a radius in
 * metres. */
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

public final class Circle extends Overlay {
    final CircleOptions options;

    Circle(CircleOptions options) {
        this.options = options;
    }

    @Override
    void draw(Canvas canvas, Projection projection, Paint paint, Resources res) {
        Point p = projection.toScreenLocation(options.center);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(options.fillColor);
        canvas.drawCircle(p.x, p.y, projection.metersToPixels(options.radius, options.center.latitude), paint);
    }
}
