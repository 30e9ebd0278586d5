/* Stand-in for the Baidu map SDK (not served on Maven Central): a marker on the map, drawn as its icon
 * (or a dot while the icon is not decodable) with the icon's anchor on the position. */
package com.baidu.mapapi.map;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;

public final class Marker extends Overlay {
    final MarkerOptions options;
    private BitmapDescriptor mIcon;

    Marker(MarkerOptions options) {
        this.options = options;
        this.zIndex = options.zIndex;
        mIcon = options.icon;
    }

    public void setIcon(BitmapDescriptor icon) {
        mIcon = icon;
        if (map != null) map.invalidate();
    }

    /** The icon's rectangle in view pixels; a 24 px square when there is no icon. */
    Rect bounds(Projection projection, Resources res) {
        Point p = projection.toScreenLocation(options.position);
        Bitmap icon = mIcon == null ? null : mIcon.getBitmap(res);
        int w = icon == null ? 24 : icon.getWidth();
        int h = icon == null ? 24 : icon.getHeight();
        int left = Math.round(p.x - options.anchorX * w);
        int top = Math.round(p.y - options.anchorY * h);
        return new Rect(left, top, left + w, top + h);
    }

    /**
     * Draws the icon unrotated and upright, ignoring rotate, flat and perspective, unlike the SDK,
     * which turns the icon by rotate.
     */
    @Override
    void draw(Canvas canvas, Projection projection, Paint paint, Resources res) {
        Rect r = bounds(projection, res);
        Bitmap icon = mIcon == null ? null : mIcon.getBitmap(res);
        if (icon != null) {
            canvas.drawBitmap(icon, r.left, r.top, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFE53935);
            canvas.drawCircle(r.centerX(), r.centerY(), r.width() / 2f, paint);
        }
    }
}
