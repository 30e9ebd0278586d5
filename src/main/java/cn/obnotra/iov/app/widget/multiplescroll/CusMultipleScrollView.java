/*
 * Hosts a page that stacks several scrollable views and snaps the outer scroll to the top of one
 * of them when a drag ends. During measuring, each scrollable descendant is sized to this view's
 * own height. The first move of a gesture snapshots the scroll offset, the touch Y and the
 * scrollable views, and the up event uses that snapshot to pick a target. The static
 * getRootScrollY lets child views compare the root offset with their own top to decide when to
 * hand a drag back.
 */
package cn.obnotra.iov.app.widget.multiplescroll;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class CusMultipleScrollView extends ScrollView {
    /**
     * True between gestures. The first move clears it and takes the snapshot, and the next up sets
     * it back.
     */
    private boolean isOnce = true;
    private float mTouchedY;
    private int oldScrollY;
    private int mLayoutHeight;
    private List<View> viewList = new ArrayList<>();
    private View mBottomView;

    /**
     * Only the XML constructor sets this, so it refers to the last instance inflated from layout,
     * until that instance leaves its window.
     */
    private static CusMultipleScrollView mCusMultipleScrollView; //用于截取在listview，webview等内容区的
    // ontouch事件，得到rootScrollView的滚动位置

    public static int getRootScrollY() {
        if (mCusMultipleScrollView == null) {
            return 0;
        } else {
            return mCusMultipleScrollView.getScrollY();
        }
    }

    public CusMultipleScrollView(Context context) {
        super(context);
    }

    public CusMultipleScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCusMultipleScrollView = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        // A closed screen's view is let go, so it and its activity are not kept.
        if (mCusMultipleScrollView == this) {
            mCusMultipleScrollView = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            break;
        case MotionEvent.ACTION_MOVE:
            if (isOnce) {
                oldScrollY = this.getScrollY();
                mTouchedY = ev.getY();
                isOnce = false;
                viewList.clear();
                // Scrollable views are gathered in tree order. The up handler scans that list
                // forward for upward swipes and backward for downward ones.
                findCanScrollView(getChildAt(0));
                mBottomView = findBottomView(viewList);
            }
            break;
        case MotionEvent.ACTION_UP:
            // A tap with no move has no snapshot of its own, so it snaps nowhere.
            if (isOnce) {
                break;
            }
            isOnce = true;
            //向上滑动时，滚到下方可滚动组件的顶部
            if (ev.getY() < mTouchedY) {
                for (int i = 0; i < viewList.size(); i++) {
                    View view = viewList.get(i);
                    int viewTop = getViewTop(view);
                    if (viewTop > oldScrollY && viewTop < oldScrollY + view.getHeight() && view != mBottomView) {
                        this.smoothScrollTo(0, viewTop);
                        return true;
                    }
                }
                //向下滑动时，滚到上方可滚动组件的顶部
            } else if (ev.getY() >= mTouchedY) {
                for (int i = viewList.size() - 1; i > -1; i--) {
                    View view = viewList.get(i);
                    int viewTop = getViewTop(view);
                    int viewBottom = viewTop + view.getHeight();
                    // Downward swipe: the page snaps to the top of a view that started above the
                    // snapshot offset and still reaches below the current offset. Example: top
                    // 400, height 600, snapshot 700 and current 500 give 700 > 400 and 1000 > 500,
                    // so the page scrolls to 400.
                    if (oldScrollY > viewTop && viewBottom > this.getScrollY()) {
                        this.smoothScrollTo(0, viewTop);
                        return true;
                    }
                }
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasureHeight(this);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    //设置显示listview,recyclerview协调的高度
    private void setMeasureHeight(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return;
        }
        // The first nonzero height is cached. Before the first layout getHeight() is 0, so the
        // value is read again on later passes.
        mLayoutHeight = mLayoutHeight == 0 ? getHeight() : mLayoutHeight;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childAt = viewGroup.getChildAt(i);
            if (canScroll(childAt)) {
                childAt.getLayoutParams().height = mLayoutHeight;
            } else if (childAt instanceof ViewGroup) {
                setMeasureHeight((ViewGroup) childAt);
            }
        }
    }

    //判断view是否可以滚动
    private boolean canScroll(View view) {
        if (view == null) {
            return false;
        }
        if (view instanceof RecyclerView) {
            return true;
        } else if (view instanceof ListView) {
            return true;
        } else if (view instanceof WebView) {
            return true;
        } else if (view instanceof ScrollView) {
            return true;
        } else {
            return false;
        }
    }

    //获取某view在主view上的top
    private int getViewTop(View view) {
        // Adds each ancestor's top until the root scroll view is reached, which gives the view's
        // offset inside the scrolled content.
        int Top = view.getTop();
        ViewGroup parent = (ViewGroup) view.getParent();
        while (parent != null && !(parent instanceof CusMultipleScrollView)) {
            Top += parent.getTop();
            parent = (ViewGroup) parent.getParent();
        }
        return Top;
    }

    //寻找可以滚动的组件
    private void findCanScrollView(View view) {
        if (view == null) {
            return;
        }
        if (canScroll(view)) {
            viewList.add(view);
        }
        // Casting a leaf view to ViewGroup throws, and the empty catch ends the recursion there.
        // Scrollable views are still searched, so nested ones are collected too.
        try {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                findCanScrollView(((ViewGroup) view).getChildAt(i));
            }
        } catch (Exception e) {

        }
    }

    private View findBottomView(List<View> viewList) {
        if (viewList == null) {
            return null;
        }
        // The running maximum starts at 0, so a view whose top is 0 is never chosen. On ties the
        // earlier view wins, and an empty list gives null.
        int top = 0;
        View bottomView = null;
        for (View view : viewList) {
            int viewTop = getViewTop(view);
            if (top < viewTop) {
                top = viewTop;
                bottomView = view;
            }
        }
        return bottomView;
    }
}
