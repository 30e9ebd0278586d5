/*
 * Renders a view into a Bitmap through ViewUtils.getBitmapFromView at the view's current width and
 * height, so it is meant for views that are already laid out.
 */
package cn.obnotra.iov.app.util;

import android.graphics.Bitmap;
import android.view.View;

/**
 * Pictures of views.
 */
public final class ScreenshotUtils {

    private ScreenshotUtils() {
    }

    /** The view as drawn now, at its size. */
    public static Bitmap takeShot(View view) {
        return ViewUtils.getBitmapFromView(view, view.getWidth(), view.getHeight());
    }
}
