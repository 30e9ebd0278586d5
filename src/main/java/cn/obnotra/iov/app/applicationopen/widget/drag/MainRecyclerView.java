/*
 * Decides whether a vertical list takes over a gesture from its children, leaving small or mostly
 * horizontal drags to them. It stores the raw down point, measures each move from it and defers to
 * the superclass otherwise.
 */
package cn.obnotra.iov.app.applicationopen.widget.drag;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import cn.obnotra.iov.app.albumpicker.albumutils.ScreenUtils;
import cn.obnotra.iov.app.home.map.MyHomeRecycleView;

public class MainRecyclerView extends MyHomeRecycleView {
    private float oldRawX = 0;
    private float oldRawY = 0;

    public MainRecyclerView(Context context) {
        this(context, null);
    }

    public MainRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The context must be an Activity or this cast throws; ScreenUtils is set up here before
        // px2dp is used.
        ScreenUtils.initScreen((Activity) context);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                oldRawX = ev.getRawX();
                oldRawY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float offsetX = Math.abs(ev.getRawX() - oldRawX);
                float offsetY = Math.abs(ev.getRawY() - oldRawY);
                // Under 5 dp of vertical travel the move stays with the children.
                if (ScreenUtils.px2dp(offsetY) < 5)
                    return false;
                // E.g. offsetX 40, offsetY 30 gives 0.75 ≤ 1, so it is not intercepted; an offsetX
                // of zero falls through to the superclass.
                if (offsetX != 0 && offsetY / offsetX <= 1)
                    return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
