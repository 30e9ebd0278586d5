/*
 * A two-child layout whose header is revealed by pulling the content down and which springs back
 * when released. dispatchTouchEvent feeds touch positions to a PtrIndicator and asks the
 * PtrHandler whether the content itself can scroll. When it cannot, movePosition moves the header
 * and content while the parent is kept from intercepting. On up or cancel, ScrollToAuto animates
 * the position back to 0 over 800 ms by posting itself each frame and feeding the same method.
 * onLayout centres the header on a band of mViewHeight pixels and places the content at the top
 * padding.
 */
package cn.obnotra.iov.app.widget.pullOnDetail;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.widget.pullrefresh.MyPtrLayout;

public class GroupPullHeadLayout extends RelativeLayout {
    /**
     * 状态信息
     */
    private enum PtrStatus {
        /** 初始状态 */
        INIT(1),
        /** 准备刷新状态 */
        PREPARE(2),
        /** 释放状态 */
        RELEASE(3),
        /** 完成状态 */
        COMPLETE(4);

        public int type = 0;

        PtrStatus(int type) {
            this.type = type;
        }
    }

    private PtrStatus mStatus = PtrStatus.INIT;

    /**
     * 指示器
     */
    private PtrIndicator mPtrIndicator = new PtrIndicator();

    /**
     * 自动的执行器
     */
    private ScrollToAuto mScrollToAuto = new ScrollToAuto();

    /**
     * 内容的view
     */
    protected View mContentView;

    /**
     * 头部的view
     */
    protected View mHeaderView;

    /**
     * 内容view布局的最小底部位置
     */
    private int minHeight;

    /**
     * Field initializers run after the RelativeLayout constructor, so getContext() is already
     * available for converting 165 dp to pixels.
     */
    private float DEFAULT_VIEW_HEIGHT = ViewUtils.dip2px(getContext(), 165.0F);
    private float mViewHeight = DEFAULT_VIEW_HEIGHT;

    /**
     * 回调接口
     */
    private PtrHandler mPtrHandler;

    public void setHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    /**
     * Requests layout so that onLayout re-centres the header and passes the new height to the
     * indicator.
     */
    public void changeViewHeight(float viewHeight) {
        mViewHeight = viewHeight;
        requestLayout();
    }

    public GroupPullHeadLayout(Context context) {
        super(context);
    }

    public GroupPullHeadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {

        // The first child becomes the header and the second the content. An inflated layout with
        // any other child count throws.
        final int childCount = getChildCount();
        if (childCount < 2) {
            throw new IllegalStateException("MyPtrLayout must host 2 elements");
        } else if (childCount > 2) {
            throw new IllegalStateException("MyPtrLayout only can host 2 elements");
        } else {

            final View child0 = getChildAt(0);
            final View child1 = getChildAt(1);

            mHeaderView = child0;

            mContentView = child1;
        }
    }

    @Override
    public void setMinimumHeight(int minHeight) {
        super.setMinimumHeight(minHeight);

        if (mContentView != null) {
            mContentView.setMinimumHeight(minHeight);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 设置父节点是否拦截touch事件
     */
    private void setParentInterceptEvent(boolean requestDisallowInterceptTouchEvent) {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(requestDisallowInterceptTouchEvent);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        final int paddingLeft = getPaddingLeft();
        final int paddingTop = getPaddingTop();

        // The indicator receives the band height and the header's measured height on every layout
        // pass, so it follows changes made by changeViewHeight.
        mPtrIndicator.setHeaderHeight((int) mViewHeight, View.MeasureSpec.getSize(mHeaderView.getMeasuredHeight()));

        // layout头部
            if (mHeaderView != null) {
                final int left = paddingLeft;
                // 头部垂直居中于 mViewHeight 的区域
                final int top = (int) (paddingTop - (View.MeasureSpec.getSize(mHeaderView.getMeasuredHeight()) - mViewHeight) / 2.0f);
                final int right = left + mHeaderView.getMeasuredWidth();
                final int bottom = top + mHeaderView.getMeasuredHeight();

                mHeaderView.layout(left, top, right, bottom);
            }
            // layout身体
        if (mContentView != null) {
            final int left = paddingLeft;
            final int top = paddingTop;
            final int right = left + mContentView.getMeasuredWidth();
            int bottom = top + mContentView.getMeasuredHeight();

            if (bottom < minHeight) {
                bottom = minHeight;
            }

            mContentView.layout(left, top, right, bottom);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isEnabled() && mContentView != null && mHeaderView != null) {

            switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                Log.i("onTouchEvent", "dispatchTouchEvent-ACTION_DOWN");
                // Down keeps the parent from intercepting so this layout sees the whole pull, and
                // the event still goes to the children.
                setParentInterceptEvent(true);
                mPtrIndicator.onPressDown(ev.getX(), ev.getY());
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Log.i("onTouchEvent", "dispatchTouchEvent-ACTION_UP");
                setParentInterceptEvent(false);
                mPtrIndicator.onRelease();
                // On release the parent may intercept again, and the position animates back to 0
                // over 800 ms.
                mScrollToAuto.tryToScrollTo(0, 800);
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                Log.i("onTouchEvent", "dispatchTouchEvent-ACTION_MOVE");
                mPtrIndicator.onMove(ev.getX(), ev.getY());
                float Headoffsety = mPtrIndicator.getOffsetY();
                // A positive offset is treated as a downward pull, which the code names canMoveUp.
                // Zero or a negative offset counts as canMoveDown.
                boolean canMoveUp = Headoffsety > 0;
                boolean canMoveDown = !canMoveUp;
                boolean leaveState = mPtrIndicator.hasLeaveStartPosition();

                if (canMoveUp && mPtrIndicator.isOverOffsetToMax()) {
                    // 下拉时已经超过最大位移，后面就不处理了
                    return super.dispatchTouchEvent(ev);
                }

                // 上推且还没有离开起始位置，交给父节点处理
                if (canMoveDown && !leaveState) {
                    setParentInterceptEvent(false);
                    return super.dispatchTouchEvent(ev);
                }

                if (canMoveDown && !leaveState && mPtrHandler != null && mPtrHandler.checkCanDoPullUp(this)) {
                    setParentInterceptEvent(false);
                    return super.dispatchTouchEvent(ev);
                }

                // check if can move down:
                if (canMoveUp && mPtrHandler != null && mPtrHandler.checkCanDoPullDown(this)) {
                    setParentInterceptEvent(false);
                    return super.dispatchTouchEvent(ev);
                }

                // 移动头部和内容
                if ((canMoveDown && leaveState || canMoveUp) && mPtrHandler != null && !mPtrHandler.checkCanDoPullDown(this)) {
                    // Here the layout moves itself: the parent is kept out and the header follows
                    // half the finger offset. As in every branch of this method, the event still
                    // reaches the children.
                    setParentInterceptEvent(true);
                    movePosition(Headoffsety / 2.0f);
                    return super.dispatchTouchEvent(ev);
                }

                return super.dispatchTouchEvent(ev);

            }

        }

        return super.dispatchTouchEvent(ev);

    }

    /**
     * Claiming down and move keeps this layout as the gesture's target when no child consumes the
     * down, so later moves still arrive.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            Log.i("onTouchEvent", "ACTION_DOWN");
            return true;
        case MotionEvent.ACTION_CANCEL:
            Log.i("onTouchEvent", "ACTION_CANCEL");
            return super.onTouchEvent(event);
        case MotionEvent.ACTION_UP:
            Log.i("onTouchEvent", "ACTION_UP");
            return super.onTouchEvent(event);
        case MotionEvent.ACTION_MOVE:
            Log.i("onTouchEvent", "ACTION_MOVE");
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void movePosition(float offsety) {
        // Upward offsets are ignored unless the indicator is past the refresh offset, and downward
        // travel is capped at half that offset.
        if (offsety < 0 && !mPtrIndicator.isOverOffsetToRefresh()) {
            return;
        }

        int to = mPtrIndicator.getCurrentPosY() + (int) offsety;

        // Example: refresh offset 200, current position 80 and offset 40 give to = 120, which is
        // capped to 100. If the last position then reads 80, the header moves 20 px and the
        // content 40 px.
        if (mPtrIndicator.getOffsetToRefresh() / 2 <= to) {
            to = mPtrIndicator.getOffsetToRefresh() / 2;
        }
        mPtrIndicator.setCurrentPos(to);
        int change = to - mPtrIndicator.getLastPosY();

        // 内容移动的距离是头部的两倍
        mContentView.offsetTopAndBottom(change * 2);
        mHeaderView.offsetTopAndBottom(change);

        invalidate();
    }

    class ScrollToAuto implements Runnable {
        private boolean mIsRunning = false;
        private int mStart;
        private int mLastFlingY;
        private Scroller mScroller = null;

        public ScrollToAuto() {
            mScroller = new Scroller(GroupPullHeadLayout.this.getContext());
        }

        @Override
        public void run() {

            /**
             * 如果结束则直接返回
             */
            boolean finish = !mScroller.computeScrollOffset() || mScroller.isFinished();
            // Each frame moves by the change in the scroller's Y since the previous frame, and the
            // runnable reposts itself until the scroller reports it is done.
            int curY = mScroller.getCurrY();
            int deltaY = curY - mLastFlingY;
            if (!finish) {
                mLastFlingY = curY;
                movePosition(deltaY);
                post(this);
            } else {
                finish();
            }
        }

        private void finish() {
            reset();
        }

        private void reset() {
            mIsRunning = false;
            mLastFlingY = 0;
            removeCallbacks(this);
        }

        /**
         * Stops a running animation and clears its pending frame.
         */
        public void abortIfWorking() {
            if (mIsRunning) {
                if (!mScroller.isFinished()) {
                    mScroller.forceFinished(true);
                }
                reset();
            }
        }

        public void tryToScrollTo(int to, int duration) {
            if (mPtrIndicator.isAlreadyHere(to)) {
                return;
            }
            // Distance is measured from the indicator's current position, and the scroller runs
            // from 0 to that distance so run() can apply it as deltas. Example: current 100 and
            // target 0 give a scroll of -100 in negative steps. movePosition applies those steps
            // only while the indicator is past the refresh offset.
            mStart = mPtrIndicator.getCurrentPosY();

            int distance = to - mStart;

            // Pending frames and any unfinished scroll are cancelled first, so one animation at a
            // time drives movePosition.
            removeCallbacks(this);

            mLastFlingY = 0;

            if (!mScroller.isFinished()) {
                mScroller.forceFinished(true);
            }
            mScroller.startScroll(0, 0, 0, distance, duration);
            post(this);
            mIsRunning = true;
        }
    }

    /**
     * Before API 14, a list can scroll up if it shows children and either its first visible item
     * is past position 0 or its first child's top sits above the top padding. Other views use
     * their scroll offset. Later versions ask canScrollVertically(-1).
     */
    public static boolean canChildScrollUp(View mTarget) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (mTarget instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) mTarget;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0).getTop() < absListView
                                .getPaddingTop());
            } else {
                return mTarget.getScrollY() > 0;
            }
        } else {
            return mTarget.canScrollVertically(-1);
        }
    }

    /**
     * True when the content cannot scroll further toward its top. The frame and header arguments
     * are not read.
     */
    public static boolean checkContentCanBePulledDown(MyPtrLayout frame, View content, View header) {
        return !canChildScrollUp(content);
    }

    /**
     * Refresh is allowed exactly when the content can be pulled down.
     */
    public static boolean checkCanDoRefresh(final MyPtrLayout frame, final View content, final View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
