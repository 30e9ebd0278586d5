/*
 * A RecyclerView for use inside CusMultipleScrollView that keeps drags to itself until the outer
 * page should take over. On the first touch it computes its top within the root's content and
 * finds the root, or its direct parent when there is no root. A down event forbids interception,
 * and each move checks whether to allow it again.
 */
package cn.obnotra.iov.app.widget.multiplescroll;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.ViewParent;

public class CusRecyclerView extends RecyclerView {
    private ViewGroup mParentView;
    private float mTouchedY;
    /**
     * Offset of this view inside the root's scrolled content. It is computed once, on the first
     * touch, and kept afterwards.
     */
    private int mViewTop = 0;

    public CusRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CusRecyclerView(Context context) {
        this(context, null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mParentView == null) {
            mViewTop = this.getTop();
            getContainTop((ViewGroup) getParent());
            findParentScrollView();
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            mParentView.requestDisallowInterceptTouchEvent(true);
            mTouchedY = ev.getY();
            break;
        case MotionEvent.ACTION_MOVE:
            // The direct onTouchEvent call runs the hand-off check on every move, whether or not
            // the super dispatch reached it.
            super.dispatchTouchEvent(ev);
            onTouchEvent(ev);
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            LayoutManager layoutManager = getLayoutManager();
            if (layoutManager != null && (layoutManager instanceof LinearLayoutManager) && getAdapter() != null && getAdapter()
                    .getItemCount() > 0) {
                // Control is released in three cases: the root is not scrolled exactly to this
                // view, the drag goes down with the first item fully visible, or the drag goes up
                // with the last item fully visible. Direction is measured from the down position;
                // for example, down at 300 and now at 320 is a downward drag.
                LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                //非滚动状态
                if (CusMultipleScrollView.getRootScrollY() != mViewTop) {
                    mParentView.requestDisallowInterceptTouchEvent(false);
                    //拉倒顶端
                } else if (ev.getY() > mTouchedY && manager.findFirstCompletelyVisibleItemPosition() == 0) {
                    mParentView.requestDisallowInterceptTouchEvent(false);
                    //拉到底端
                } else if (ev.getY() < mTouchedY && manager.findLastCompletelyVisibleItemPosition() == getAdapter()
                        .getItemCount() - 1) {
                    mParentView.requestDisallowInterceptTouchEvent(false);
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    private void getContainTop(ViewGroup viewGroup) {
        if (viewGroup != null && !(viewGroup instanceof CusMultipleScrollView)) {
            // Starts from the parent, so together with this view's own top the sum stops just
            // inside the root scroll view.
            this.mViewTop += viewGroup.getTop();
            getContainTop((ViewGroup) viewGroup.getParent());
        } else {
            return;
        }
    }

    private void findParentScrollView() {
        ViewParent parent = this.getParent();
        while (parent != null && (parent instanceof ViewGroup)) {
            ViewGroup viewGroup = (ViewGroup) parent;
            if (viewGroup instanceof CusMultipleScrollView) {
                mParentView = viewGroup;
                return;
            }
            parent = viewGroup.getParent();
        }
        mParentView = (ViewGroup) this.getParent();
    }
}
