/* Stand-in for the Baidu map SDK (not served on Maven Central): a line on the map. */
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

public final class Polyline extends Overlay {
    final PolylineOptions options;

    Polyline(PolylineOptions options) {
        this.options = options;
    }

    @Override
    void draw(Canvas canvas, Projection projection, Paint paint, Resources res) {
        Path path = new Path();
        for (int i = 0; i < options.points.size(); i++) {
            Point p = projection.toScreenLocation(options.points.get(i));
            if (i == 0) path.moveTo(p.x, p.y);
            else path.lineTo(p.x, p.y);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(options.width);
        paint.setColor(options.color);
        paint.setPathEffect(options.dottedLine ? new DashPathEffect(new float[]{20, 10}, 0) : null);
        canvas.drawPath(path, paint);
        paint.setPathEffect(null);
    }
}
