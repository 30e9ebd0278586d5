/*
 * Stand-in for com.makeramen.rounded.RoundedImageView (the old package of makeramen RoundedImageView,
 * not served on Maven Central): the served com.makeramen.roundedimageview.RoundedImageView under the
 * name the app's code and layouts use.
 */
package com.makeramen.rounded;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Lacks the makeramen class's (Context, AttributeSet, int) constructor.
 */
public class RoundedImageView extends com.makeramen.roundedimageview.RoundedImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
