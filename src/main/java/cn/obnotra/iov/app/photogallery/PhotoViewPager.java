/*
 * Lets a zoomed photo keep a horizontal drag instead of turning the page. On every intercept
 * check, the listener is asked which sides the photo keeps, given the raw position of the last
 * down event. During a move in a kept direction the pager declines to intercept; otherwise
 * ViewPager's own logic decides.
 */
package cn.obnotra.iov.app.photogallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that leaves a horizontal drag to the page's zoomed photo while the photo can still
 * pan that way; the listener says which sides the photo claims.
 */
public class PhotoViewPager extends ViewPager {

    public enum InterceptType {NONE, LEFT, RIGHT, BOTH}

    public interface OnInterceptTouchListener {
        InterceptType onTouchIntercept(float origX, float origY);
    }

    private OnInterceptTouchListener mListener;
    private float mLastMotionX;
    private float mActivatedX;
    private float mActivatedY;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInterceptTouchListener(OnInterceptTouchListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The query uses the down point stored by an earlier event, so for an ACTION_DOWN itself
        // it sees the previous gesture's point.
        InterceptType type = mListener != null ? mListener.onTouchIntercept(mActivatedX, mActivatedY) : InterceptType.NONE;
        boolean ignoreLeft = type == InterceptType.BOTH || type == InterceptType.LEFT;
        boolean ignoreRight = type == InterceptType.BOTH || type == InterceptType.RIGHT;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionX = ev.getX();
                mActivatedX = ev.getRawX();
                mActivatedY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();
                // Moving the finger right scrolls toward the left side of the photo, and back.
                boolean toLeft = x > mLastMotionX;
                // Example: last x 100 and now 120 gives toLeft; with LEFT or BOTH claimed, the
                // pager returns false and the child keeps the drag.
                if ((ignoreLeft && toLeft) || (ignoreRight && !toLeft)) {
                    // Tracking x even while declining keeps the direction test relative to the
                    // latest position, not the down point.
                    mLastMotionX = x;
                    return false;
                }
                break;
            default:
                break;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // pointer index out of range while zooming with two fingers
            return false;
        }
    }
}
