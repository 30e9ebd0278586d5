/*
 * Intercepts every touch, so its child views never receive one.
 */
package cn.obnotra.iov.app.home.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * The tap area over the small home map: it takes every touch, so a tap opens the full-screen map
 * instead of moving the map below.
 */
public class MapParentRelativeLayout extends RelativeLayout {

    public MapParentRelativeLayout(Context context) {
        super(context);
    }

    public MapParentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Always true: each event goes to this layout's own touch handling and click listener,
        // never to the map under it.
        return true;
    }
}
