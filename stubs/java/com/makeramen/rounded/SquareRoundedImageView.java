/*
 * Stand-in for com.makeramen.rounded.SquareRoundedImageView (old makeramen RoundedImageView package,
 * not served on Maven Central): a RoundedImageView as tall as it is wide.
 */
package com.makeramen.rounded;

import android.content.Context;
import android.util.AttributeSet;

public class SquareRoundedImageView extends RoundedImageView {

    public SquareRoundedImageView(Context context) {
        super(context);
    }

    public SquareRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }
}
