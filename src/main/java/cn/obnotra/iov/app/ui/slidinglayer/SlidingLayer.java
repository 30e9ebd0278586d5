/*
 * Adds nothing to FrameLayout: each constructor passes straight to the matching FrameLayout one,
 * so children are laid out and drawn exactly as in a plain frame.
 */
package cn.obnotra.iov.app.ui.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container of a sliding panel. Only its base frame is used in the app (by SlidingLayerNoCache,
 * which has no caller).
 */
public class SlidingLayer extends FrameLayout {

    public SlidingLayer(Context context) {
        super(context);
    }

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingLayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
