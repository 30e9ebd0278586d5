/*
 * Decides, for each touch event, whether the outer CusMultipleScrollView may take over a drag that
 * started on this pull-to-refresh list. A down event stops the parent from intercepting. A move or
 * up event hands the gesture back whenever the root's scroll offset differs from this view's top.
 * A move also hands it back when the finger drags downward while the first item is fully visible.
 */
package cn.obnotra.iov.app.widget.multiplescroll;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class CusBottonRecyclerView extends PullToRefreshRecyclerView {
    /**
     * Y of the latest down event. Each move compares its own Y with this to tell a downward drag
     * (larger Y) from an upward one.
     */
    private float mTouchedY;
    private LinearLayoutManager mLayoutManager;

    public CusBottonRecyclerView(Context context) {
        this(context, null);
    }

    public CusBottonRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            this.getParent().requestDisallowInterceptTouchEvent(true);
            mTouchedY = ev.getY();
            break;
        case MotionEvent.ACTION_UP:
            if (CusMultipleScrollView.getRootScrollY() != getTop()) {
                this.getParent()
                        .requestDisallowInterceptTouchEvent(false);
                return true;
            } else {
                this.getParent()
                        .requestDisallowInterceptTouchEvent(true);
                break;
            }
        case MotionEvent.ACTION_MOVE:
            // Set on every move, so the findFirstCompletelyVisibleItemPosition check below reads a
            // manager this view has been given.
            setLayoutManager(mLayoutManager);
            //非滚动状态
            if (CusMultipleScrollView.getRootScrollY() != getTop()) {
                this.getParent()
                        .requestDisallowInterceptTouchEvent(false);
                return true;
            }
            //拉倒顶端
            if (ev.getY() > mTouchedY && mLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                this.getParent()
                        .requestDisallowInterceptTouchEvent(false);
                return true;
            }
        }
        return super.onTouchEvent(ev);
    }

}
