/*
 * Frames one content view with a header and a bottom view stacked above it, and shifts all three
 * down by mOffset. Touch moves change mOffset directly, while a Scroller animates it on release
 * and for autoRefresh or refreshComplete. Each change goes through setOffset, which lays the
 * children out again and reports the new position to every UI handler. The PtrHandler decides
 * whether a pull may start and is told when a refresh begins. The header and bottom view come from
 * the setters, and the content is taken from the inflated children.
 */
package cn.obnotra.iov.app.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh frame around one content view (the XML child). Pulling the content down
 * reveals the header (and the bottom view under it); released past the header height the frame
 * holds there and starts the refresh; refreshComplete() slides back.
 */
public class MyPtrLayout extends ViewGroup {

    /** Decides when a pull may start and is told when the refresh begins. */
    public interface PtrHandler {
        /**
         * Replaces the default pull test, which only checks that the content is at its top.
         */
        boolean checkCanDoRefresh(MyPtrLayout frame, View content, View header);

        void onRefreshBegin(MyPtrLayout frame);
    }

    /** Views that follow the pull: position and state changes. */
    public interface PtrUIHandler {
        void onUIReset(MyPtrLayout frame);

        void onUIRefreshBegin(MyPtrLayout frame);

        void onUIPositionChange(MyPtrLayout frame, int offset, int refreshOffset);
    }

    /**
     * Finger travel divided by this gives the pull: 170 px of finger movement opens the frame by
     * 100 px.
     */
    private static final float RESISTANCE = 1.7f;
    private static final int SCROLL_DURATION = 300;

    private final List<PtrUIHandler> mUIHandlers = new ArrayList<>();
    private final Scroller mScroller;
    private final int mTouchSlop;
    private View mHeaderView;
    private View mBottomView;
    private View mContent;
    private PtrHandler mPtrHandler;
    /**
     * How far the content is pushed down in px; 0 hides the header and bottom view above the top
     * edge.
     */
    private int mOffset;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mDownY;
    /**
     * Y of the last move used for the pull, reset when a drag is taken over so the touch slop is
     * not added to the offset.
     */
    private float mLastY;

    public MyPtrLayout(Context context) {
        this(context, null);
    }

    public MyPtrLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyPtrLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The last child that is neither header nor bottom view becomes the content.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mBottomView) {
                mContent = child;
            }
        }
    }

    public void setHeaderView(View header) {
        // The old header is removed first, so there is never more than one header child.
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = header;
        addView(header);
    }

    public void setBottomView(View bottom) {
        if (mBottomView != null) {
            removeView(mBottomView);
        }
        mBottomView = bottom;
        addView(bottom);
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        // A handler registered twice is still called only once per event.
        if (!mUIHandlers.contains(handler)) {
            mUIHandlers.add(handler);
        }
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Pull height that starts a refresh: header plus bottom view. */
    private int refreshOffset() {
        // For example, a 120 px header and a 40 px bottom view give a refresh offset of 160.
        return height(mHeaderView) + height(mBottomView);
    }

    private static int height(View v) {
        return v == null ? 0 : v.getMeasuredHeight();
    }

    /** Opens to the refresh position and starts the refresh, as a release there would. */
    public void autoRefresh() {
        // The refresh starts before the scroll, so handlers already see isRefreshing() while the
        // position changes.
        startRefresh();
        scrollTo(refreshOffset());
    }

    /** Ends the refresh and hides the header. */
    public void refreshComplete() {
        mRefreshing = false;
        // onUIReset is sent right away, while the slide back is only starting and runs in later
        // frames.
        scrollTo(0);
        for (PtrUIHandler h : mUIHandlers) {
            h.onUIReset(this);
        }
    }

    private void startRefresh() {
        // Prevents onRefreshBegin from firing twice when a release or autoRefresh happens during a
        // refresh.
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        for (PtrUIHandler h : mUIHandlers) {
            h.onUIRefreshBegin(this);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = child.getLayoutParams();
            // The content always gets the frame's full height; header and bottom view use their
            // own layout height, or wrap their content when they have none.
            int hSpec = child == mContent ? MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY)
                    : getChildMeasureSpec(heightMeasureSpec, 0, lp == null ? LayoutParams.WRAP_CONTENT : lp.height);
            child.measure(getChildMeasureSpec(widthMeasureSpec, 0, LayoutParams.MATCH_PARENT), hSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        // Stacks upward from the content's top: with header 120, bottom 40 and offset 100, the
        // bottom view spans 60..100, the header spans -60..60 and the content starts at 100.
        int bottomTop = mOffset - height(mBottomView);
        if (mBottomView != null) {
            mBottomView.layout(0, bottomTop, width, mOffset);
        }
        if (mHeaderView != null) {
            mHeaderView.layout(0, bottomTop - height(mHeaderView), width, bottomTop);
        }
        if (mContent != null) {
            mContent.layout(0, mOffset, width, mOffset + mContent.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                // Only a downward move beyond the touch slop is taken over, and only while the
                // frame is already open or the content is at its top. Upward moves stay with the
                // content.
                if (!mDragging && dy > mTouchSlop && (mOffset > 0 || canPull())) {
                    mDragging = true;
                    mLastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    private boolean canPull() {
        // Without a PtrHandler, a pull may start only when the content cannot scroll up any
        // further.
        return mContent != null && (mPtrHandler == null
                ? !mContent.canScrollVertically(-1)
                : mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture when a pull could start, so later moves reach this view if no
                // child consumes them.
                return mDragging || canPull();
            case MotionEvent.ACTION_MOVE:
                float dy = (ev.getY() - mLastY) / RESISTANCE;
                mLastY = ev.getY();
                mDragging = true;
                // Clamped at 0, so pushing up cannot move the content above the frame's top.
                setOffset(Math.max(0, (int) (mOffset + dy)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Only a release at or past the full refresh offset starts a refresh. When the
                // header and bottom view measure 0, no refresh starts.
                if (mOffset >= refreshOffset() && refreshOffset() > 0) {
                    startRefresh();
                    scrollTo(refreshOffset());
                } else {
                    // During a refresh the frame returns to the refresh position, so the header
                    // stays visible until refreshComplete().
                    scrollTo(mRefreshing ? refreshOffset() : 0);
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void scrollTo(int to) {
        // Stops any running animation, so the new one starts from the current offset.
        mScroller.forceFinished(true);
        mScroller.startScroll(0, mOffset, 0, to - mOffset, SCROLL_DURATION);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // Moves one animation frame at a time and asks for the next frame until the Scroller
            // finishes.
            setOffset(mScroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    private void setOffset(int offset) {
        // An unchanged offset skips the layout pass and the handler calls.
        if (offset == mOffset) {
            return;
        }
        mOffset = offset;
        requestLayout();
        for (PtrUIHandler h : mUIHandlers) {
            h.onUIPositionChange(this, offset, refreshOffset());
        }
    }
}
