/*
 * Image view that can desaturate what it shows with a color filter and later remove it; mGray
 * records which of the two states is applied.
 */
package com.obnotra.android.widget;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;

/**
 * An AdjustBoundsImageView that can show its picture in gray (e.g. an offline car).
 */
public class AdjustBoundsImageGrayView extends AdjustBoundsImageView {

    private boolean mGray;

    public AdjustBoundsImageGrayView(Context context) {
        super(context);
    }

    public AdjustBoundsImageGrayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdjustBoundsImageGrayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setGray(boolean gray) {
        // An unchanged state returns early without rebuilding the filter. mGray starts false, so
        // setGray(false) on a new view does nothing.
        if (mGray == gray) {
            return;
        }
        mGray = gray;
        if (gray) {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            setColorFilter(new ColorMatrixColorFilter(matrix));
        } else {
            // Clears whatever color filter is set, not only the gray one.
            clearColorFilter();
        }
    }

}
