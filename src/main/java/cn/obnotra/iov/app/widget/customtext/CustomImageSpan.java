/*
 * ImageSpan that centres its drawable on the middle of the text's ascent-to-descent range instead
 * of resting it on the baseline. getSize widens the line metrics when the image is taller than the
 * text. draw moves the drawable to the same centre, so the two methods must keep the same centre
 * formula.
 */
package cn.obnotra.iov.app.widget.customtext;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An image in text, centred on the line vertically.
 */
public class CustomImageSpan extends ImageSpan {

    public CustomImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        // The drawable's bounds must already be set; the span's width and height are read from
        // them.
        android.graphics.Rect rect = d.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            // The centre is relative to the baseline and negative above it: ascent -30 and descent
            // 10 give height 40 and centre -10.
            int centre = pfm.ascent + fontHeight / 2;
            // With those numbers, a 60-pixel image needs ascent -40 and descent 20, which makes
            // the line taller; a shorter image keeps the text's metrics.
            fm.ascent = Math.min(pfm.ascent, centre - rect.height() / 2);
            fm.descent = Math.max(pfm.descent, centre + rect.height() / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        }
        // The advance width is bounds.right, which matches the drawn width only when the bounds
        // start at x 0.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                     Paint paint) {
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // y is the baseline, and (descent + ascent) / 2 is the same text centre; moving up half
        // the image height gives, for the numbers above, y - 10 - 30 = y - 40.
        int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().height() / 2;
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
