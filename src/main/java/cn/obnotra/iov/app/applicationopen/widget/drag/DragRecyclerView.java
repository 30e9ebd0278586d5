/*
 * Lets a horizontal list pass a leftward drag on to a listener once its last item is fully
 * visible, and scroll normally otherwise. dispatchTouchEvent records the x of each ACTION_DOWN.
 * onTouchEvent compares each ACTION_MOVE against that x. When the rule is met, sendDownEvent
 * builds a new ACTION_DOWN at the current point and hands it to the DragListener.
 */
package cn.obnotra.iov.app.applicationopen.widget.drag;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class DragRecyclerView extends RecyclerView {
    /**
     * X of the latest ACTION_DOWN in this view's coordinates, written by dispatchTouchEvent and
     * read by onTouchEvent.
     */
    float oldX = 0f;
    private DragListener mListener;

    public DragRecyclerView(Context context) {
        this(context, null);
    }

    public DragRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent runs before interception and child dispatch, so the down x is
        // recorded even when a child item consumes the down.
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                oldX = ev.getX();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_MOVE:
                // The layout manager must be a LinearLayoutManager or this cast throws; with no
                // items both the last visible position and the count minus one are -1, so a
                // leftward move also goes to the listener.
                LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
                int lastVisible = layoutManager.findLastCompletelyVisibleItemPosition();
                //若向左滑动且最后一项完全可见，把事件交给监听者处理，否则给自己消费。
                if (ev.getX() < oldX && lastVisible == layoutManager.getItemCount() - 1) {
                    sendDownEvent(ev);
                } else {
                    return super.onTouchEvent(ev);
                }
                // Consuming the move keeps the list from scrolling while the drag is handed off,
                // even when no listener is set.
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void sendDownEvent(MotionEvent ev) {
        MotionEvent e;
        try {
            // Keeps the original down time but sets the action to ACTION_DOWN at the current
            // point, so the listener sees the start of a fresh gesture.
            e = MotionEvent.obtain(ev.getDownTime(),
                    ev.getEventTime(),
                    MotionEvent.ACTION_DOWN,
                    ev.getX(),
                    ev.getY(),
                    ev.getMetaState());
        } catch (NullPointerException ex) {
            return;
        }
        if (mListener != null)
            mListener.onDragIntercept(this, e);
    }

    public void setDragListener(DragListener mListener) {
        this.mListener = mListener;
    }

    public interface DragListener {
        void onDragIntercept(DragRecyclerView view, MotionEvent event);
    }
}
