/* Stand-in for the Baidu map SDK (not served on Maven Central): a plain map view - draws a plain
 * background with the map's overlays and own-location dot, places child views above their
 * coordinates, and hands touches to its BaiduMap. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class MapView extends ViewGroup {
    private final BaiduMap mMap;
    private boolean mZoomControlsShown = true;
    private boolean mScaleControlShown = true;
    private LogoPosition mLogoPosition = LogoPosition.logoPostionleftBottom;

    public MapView(Context context) {
        super(context);
        mMap = new BaiduMap(this);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return mMap;
    }

    /**
     * Only stores the flag, as do the scale and logo setters; this stub draws no zoom controls,
     * scale or logo, unlike the SDK, which shows them on the map.
     */
    public void showZoomControls(boolean show) {
        mZoomControlsShown = show;
    }

    public void showScaleControl(boolean show) {
        mScaleControlShown = show;
    }

    public void setLogoPosition(LogoPosition position) {
        mLogoPosition = position;
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MapViewLayoutParams || super.checkLayoutParams(p);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        Projection projection = mMap.getProjection();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth(), h = child.getMeasuredHeight();
            if (child.getLayoutParams() instanceof MapViewLayoutParams) {
                MapViewLayoutParams lp = (MapViewLayoutParams) child.getLayoutParams();
                Point p = projection.toScreenLocation(lp.position);
                int bottom = p.y + lp.yOffset;
                child.layout(p.x - w / 2, bottom - h, p.x - w / 2 + w, bottom);
            } else {
                child.layout(0, 0, w, h);
            }
        }
        mMap.onLaidOut();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mMap.onTouch(event);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mMap.draw(canvas);
    }
}
