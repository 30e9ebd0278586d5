/*
 * Pages a RecyclerView one item at a time, settling with the item nearest the centre in the middle
 * of the view. Scroll state changes drive it: a drag records its start page, and the idle state
 * either animates to centre the nearest item or, once centred, records the page and tells
 * listeners. fling() turns a speed into a page count and starts the same centring scroll. The drag
 * and fling flags set in these steps decide which rule the idle step applies, so the flags must be
 * cleared in the order shown.
 */
package cn.obnotra.iov.app.widget.looppager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView (with a LinearLayoutManager) that moves page by page: it settles with the
 * nearest item centred. A drag past the trigger offset (part of a page) turns the page; a fling
 * turns as many pages as its speed times the fling factor covers.
 */
public class RecyclerViewPager extends RecyclerView {

    /**
     * Listeners are called only when the recorded page really changes, whether through
     * scrollToPosition or when a scroll settles.
     */
    public interface OnPageChangedListener {
        /** fromUser: the change followed a drag or fling. */
        void onPageChanged(boolean fromUser, int oldPosition, int newPosition);
    }

    /**
     * Listeners are called from a copy of this list, so a listener may add another listener while
     * it is being called.
     */
    private final List<OnPageChangedListener> mListeners = new ArrayList<>();
    /**
     * Fraction of a page a plain drag must move the centred item off centre to turn the page: with
     * a 400 px page and 0.25, more than 100 px.
     */
    private float mTriggerOffset = 0.25f;
    /**
     * Multiplied by the fling speed in px/s to get the distance in pixels, which is then divided
     * by the page size to get the number of pages.
     */
    private float mFlingFactor = 0.15f;
    /**
     * Last page reported to listeners; NO_POSITION until the first settle or scrollToPosition.
     */
    private int mPosition = NO_POSITION;
    /**
     * Page centred when the current drag began; NO_POSITION once the scroll has settled.
     */
    private int mDragStartPosition = NO_POSITION;
    private boolean mFromUser;
    /**
     * Set by fling so the idle step skips the drag trigger rule, since the fling already chose its
     * target.
     */
    private boolean mFlinging;

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTriggerOffset(float triggerOffset) {
        mTriggerOffset = triggerOffset;
    }

    public void setFlingFactor(float flingFactor) {
        mFlingFactor = flingFactor;
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        mListeners.add(listener);
    }

    private boolean horizontal() {
        LayoutManager lm = getLayoutManager();
        // Anything other than a LinearLayoutManager, including none at all, is treated as
        // horizontal.
        return !(lm instanceof LinearLayoutManager) || ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    /** The item nearest to the centre. */
    private View centreChild() {
        View best = null;
        int centre = horizontal() ? getWidth() / 2 : getHeight() / 2;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int c = horizontal() ? (child.getLeft() + child.getRight()) / 2 : (child.getTop() + child.getBottom()) / 2;
            // The strict comparison keeps the earlier child when two are equally far from the
            // centre.
            if (Math.abs(c - centre) < bestDistance) {
                bestDistance = Math.abs(c - centre);
                best = child;
            }
        }
        return best;
    }

    /** Position of the page shown (the centred item). */
    public int getCurrentPosition() {
        View child = centreChild();
        // With no children laid out, the last reported page is returned, which may be NO_POSITION.
        return child == null ? mPosition : getChildAdapterPosition(child);
    }

    @Override
    public void smoothScrollToPosition(int position) {
        // Requests without a layout manager or adapter, or outside 0..count-1, are ignored.
        if (getLayoutManager() == null || getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                // Aligns the centres instead of an edge: with a box of 0..1000 and the item at
                // 100..400, the result is 500 - 250 = 250, so the item moves 250 px to sit
                // centred.
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(scroller);
    }

    @Override
    public void scrollToPosition(int position) {
        // Jumps without animation and reports the change at once, passing whatever mFromUser holds
        // at that moment.
        super.scrollToPosition(position);
        int old = mPosition;
        mPosition = position;
        if (old != position) {
            notifyPageChanged(old, position);
        }
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        int velocity = horizontal() ? velocityX : velocityY;
        View child = centreChild();
        if (child == null) {
            return super.fling(velocityX, velocityY);
        }
        int pageSize = Math.max(horizontal() ? child.getWidth() : child.getHeight(), 1);
        // A fling of 4000 px/s with factor 0.15 over 300 px pages gives (int) (600 / 300) = 2
        // pages.
        int pages = (int) (velocity * mFlingFactor / pageSize);
        if (pages == 0) {
            // A speed too small for one page still turns exactly one page, forward for a positive
            // velocity and backward otherwise.
            pages = velocity > 0 ? 1 : -1;
        }
        // Pages are counted from the page where the drag began, not from whatever is centred when
        // the finger lifts.
        int start = mDragStartPosition != NO_POSITION ? mDragStartPosition : getChildAdapterPosition(child);
        mFlinging = true;
        smoothScrollToPosition(clamp(start + pages));
        // Returning true keeps RecyclerView's own fling from running after the paging scroll has
        // started.
        return true;
    }

    private int clamp(int position) {
        // Keeps the target between the first and last item.
        return Math.max(0, Math.min(getAdapter().getItemCount() - 1, position));
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            mFromUser = true;
            mFlinging = false;
            // The starting page is read before the content moves, so the idle step can tell
            // whether a drag stayed on this page.
            mDragStartPosition = getCurrentPosition();
        } else if (state == SCROLL_STATE_IDLE) {
            View child = centreChild();
            if (child == null) {
                return;
            }
            int position = getChildAdapterPosition(child);
            // A positive offset means the item's centre is past the view's centre, which happens
            // after dragging the content right or down.
            int offset = horizontal()
                    ? (child.getLeft() + child.getRight()) / 2 - getWidth() / 2
                    : (child.getTop() + child.getBottom()) / 2 - getHeight() / 2;
            if (offset != 0) {
                // Applies only to a plain drag that ended on its starting page: an offset of 150
                // px on a 400 px page with trigger 0.25 passes the 100 px limit and moves to the
                // previous page.
                if (!mFlinging && mDragStartPosition == position) {
                    int pageSize = horizontal() ? child.getWidth() : child.getHeight();
                    if (Math.abs(offset) > mTriggerOffset * pageSize) {
                        position = clamp(position + (offset > 0 ? -1 : 1));
                    }
                }
                mFlinging = false;
                // This centring scroll ends in another idle state, and only that one, with offset
                // 0, records and reports the page.
                smoothScrollToPosition(position);
                return;
            }
            mDragStartPosition = NO_POSITION;
            mFlinging = false;
            if (position != mPosition) {
                int old = mPosition;
                mPosition = position;
                notifyPageChanged(old, position);
            }
            // Cleared only after the listeners have been called, so they still see that the user
            // caused the change.
            mFromUser = false;
        }
    }

    private void notifyPageChanged(int oldPosition, int newPosition) {
        for (OnPageChangedListener l : new ArrayList<>(mListeners)) {
            l.onPageChanged(mFromUser, oldPosition, newPosition);
        }
    }
}
