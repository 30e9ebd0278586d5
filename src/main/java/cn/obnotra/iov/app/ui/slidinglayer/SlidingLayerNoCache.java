/*
 * SlidingLayer variant that keeps the drawing cache switched off.
 */
package cn.obnotra.iov.app.ui.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 始终禁用绘制缓存的SlidingLayer布局。
 */

final public class SlidingLayerNoCache extends SlidingLayer {

    public SlidingLayerNoCache(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SlidingLayerNoCache(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingLayerNoCache(Context context) {
        super(context);
    }

    @Override
    public void setDrawingCacheEnabled(boolean enabled) {
        // Whatever the caller asks for, false is passed on, so enabling the cache has no effect.
        super.setDrawingCacheEnabled(false);
    }

}
