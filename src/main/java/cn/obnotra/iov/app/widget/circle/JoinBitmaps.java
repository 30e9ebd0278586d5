/*
 * Static helper that builds one avatar bitmap. It keeps the first four non-null pictures and clips
 * a new canvas to a centred circle. It then divides the circle's bounding square into cells
 * according to how many pictures there are, and draws each picture into its cell. centreCrop picks
 * each source rectangle so the picture fills its cell without stretching; the circle clip then
 * trims the cell corners.
 */
package cn.obnotra.iov.app.widget.circle;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Group avatar: up to four member pictures put together inside one circle.
 */
public final class JoinBitmaps {

    private static final int MAX_PARTS = 4;

    private JoinBitmaps() {
    }

    /**
     * A width x height bitmap with a circle of the given diameter in its centre, split among the
     * pictures (1: whole, 2: halves, 3: a half and two quarters, 4: quarters).
     * @return null when there is no picture
     */
    public static Bitmap createBitmap(int width, int height, int diameter, List<Bitmap> bitmaps) {
        List<Bitmap> parts = new ArrayList<>();
        if (bitmaps != null) {
            for (Bitmap b : bitmaps) {
                // Null pictures are skipped, and pictures after the fourth are ignored.
                if (b != null && parts.size() < MAX_PARTS) {
                    parts.add(b);
                }
            }
        }
        // Also returns null for a non-positive size, which Bitmap.createBitmap would reject.
        if (parts.isEmpty() || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // The diameter is capped to the shorter side: 200x120 with diameter 150 gives d 120, left
        // 40 and top 0.
        int d = Math.min(diameter, Math.min(width, height));
        int left = (width - d) / 2;
        int top = (height - d) / 2;
        Path circle = new Path();
        circle.addCircle(width / 2f, height / 2f, d / 2f, Path.Direction.CW);
        // Clipped before any drawing, so everything outside the circle stays transparent in the
        // new ARGB bitmap.
        canvas.clipPath(circle);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        // Integer halves: when d is odd, the right and bottom cells get the extra pixel, e.g. d
        // 121 gives half 60 and a right cell 61 wide.
        int half = d / 2;
        Rect[] cells;
        switch (parts.size()) {
            case 1:
                cells = new Rect[]{new Rect(left, top, left + d, top + d)};
                break;
            case 2:
                cells = new Rect[]{new Rect(left, top, left + half, top + d), new Rect(left + half, top, left + d, top + d)};
                break;
            case 3:
                // Three pictures: the first fills the left half, and the second and third take the
                // top and bottom right quarters.
                cells = new Rect[]{new Rect(left, top, left + half, top + d),
                        new Rect(left + half, top, left + d, top + half), new Rect(left + half, top + half, left + d, top + d)};
                break;
            // Four is the most parts can hold, so the default case is the 2x2 grid.
            default:
                cells = new Rect[]{new Rect(left, top, left + half, top + half), new Rect(left + half, top, left + d, top + half),
                        new Rect(left, top + half, left + half, top + d), new Rect(left + half, top + half, left + d, top + d)};
                break;
        }
        for (int i = 0; i < cells.length; i++) {
            // drawBitmap scales the cropped source rectangle into the cell.
            canvas.drawBitmap(parts.get(i), centreCrop(parts.get(i), cells[i]), cells[i], paint);
        }
        return result;
    }

    /** The middle part of the picture with the cell's aspect ratio. */
    private static Rect centreCrop(Bitmap b, Rect cell) {
        // Taking the max with 1 avoids dividing by zero for a zero-height cell.
        float cellRatio = cell.width() / (float) Math.max(cell.height(), 1);
        int w = b.getWidth();
        int h = b.getHeight();
        // A picture wider than the cell keeps its full height and loses its sides: 400x200 into a
        // square cell gives cw 200 and source x 100 to 300.
        if (w / (float) h > cellRatio) {
            int cw = (int) (h * cellRatio);
            return new Rect((w - cw) / 2, 0, (w + cw) / 2, h);
        }
        // Otherwise the picture keeps its full width and loses top and bottom equally.
        int ch = (int) (w / cellRatio);
        return new Rect(0, (h - ch) / 2, w, (h + ch) / 2);
    }
}
