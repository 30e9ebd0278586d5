/*
 * Fetches a drawable by resource id using whichever API the running platform level offers, and
 * renders any drawable into a bitmap.
 */
package com.obnotra.android.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

/**
 * Drawable helpers of the Xfermode views.
 */
public final class GraphicUtils {

    @SuppressWarnings("deprecation")
    public static Drawable getDrawable(Context context, int resId) {
        // Zero is never a valid resource id, so it yields null instead of a lookup that would
        // throw.
        if (resId == 0) {
            return null;
        }
        // From Lollipop on, the context's own getDrawable applies the theme. Older levels fall
        // back to the deprecated Resources call, hence the suppression.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return context.getDrawable(resId);
        }
        return context.getResources().getDrawable(resId);
    }

    /**
     * The drawable drawn into a new bitmap of its intrinsic size; null when it has no size.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // A bitmap drawable hands back its own bitmap as is, not a freshly drawn one.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Color drawables and other size-less drawables report -1 here, which would make
        // createBitmap throw.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
