/*
 * Callback that hands each raw touch event on the map to its listener.
 */
package cn.obnotra.iov.app.bmap.listener;

import android.view.MotionEvent;

/**
 * Every touch event on the map view.
 */
public interface OnMapViewTouchListener {
    void onTouch(MotionEvent event);
}
