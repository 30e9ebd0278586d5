/*
 * Stand-in for antistatic.spinnerwheel.AbstractWheel (android-spinnerwheel, not served on Maven
 * Central; concrete here, as the layouts name it): a vertical wheel showing its adapter's rows with
 * the current one between two lines. Dragging scrolls through the items (the scroll-finish listener
 * hears when it settles); tapping a row tells the clicking listeners its index.
 */
package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

public class AbstractWheel extends View {

    public interface OnScrollFinishListener {
        void onScrollFinish();
    }

    private static final int VISIBLE_ITEMS = 5;

    private final SparseArray<View> mItemViews = new SparseArray<>();
    private final List<OnWheelClickedListener> mClickingListeners = new ArrayList<>();
    private final Paint mLinePaint = new Paint();
    private final int mTouchSlop;
    private final int mMinItemHeight;
    private ArrayWheelAdapter<?> mAdapter;
    private OnScrollFinishListener mScrollFinishListener;
    private int mCurrentItem;
    /** How far the rows are dragged down from their resting place, in px. */
    private float mScrollOffset;
    private float mDownY;
    private float mLastY;
    private boolean mScrolling;

    public AbstractWheel(Context context) {
        this(context, null);
    }

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMinItemHeight = (int) (36 * getResources().getDisplayMetrics().density);
        mLinePaint.setColor(0xFF999999);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        mAdapter = adapter;
        mItemViews.clear();
        mCurrentItem = 0;
        requestLayout();
        invalidate();
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        mClickingListeners.add(listener);
    }

    public void setOnScrollFinishListener(OnScrollFinishListener listener) {
        mScrollFinishListener = listener;
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** An index outside the items is ignored; an animated move ends like a finished scroll. */
    public void setCurrentItem(int index, boolean animated) {
        // An index outside the items is always ignored here; the library's wheel, when set cyclic,
        // wraps such an index around instead.
        if (index < 0 || index >= getItemsCount()) {
            return;
        }
        mCurrentItem = index;
        mScrollOffset = 0;
        invalidate();
        // The library scrolls to the item with an animation before scrolling ends; here the item
        // changes at once and the listener is called straight away.
        if (animated && mScrollFinishListener != null) {
            mScrollFinishListener.onScrollFinish();
        }
    }

    private int getItemsCount() {
        return mAdapter == null ? 0 : mAdapter.getItemsCount();
    }

    private View itemView(int index, int width) {
        View view = mItemViews.get(index);
        if (view == null) {
            view = mAdapter.getItem(index, null, null);
            mItemViews.put(index, view);
        }
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return view;
    }

    private int itemHeight(int width) {
        return getItemsCount() == 0 ? mMinItemHeight
                : Math.max(mMinItemHeight, itemView(0, width).getMeasuredHeight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, resolveSize(itemHeight(width) * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int itemHeight = itemHeight(width);
        float centerTop = (getHeight() - itemHeight) / 2f;
        int reach = VISIBLE_ITEMS / 2 + 1;
        for (int i = Math.max(0, mCurrentItem - reach); i <= mCurrentItem + reach && i < getItemsCount(); i++) {
            View view = itemView(i, width);
            view.layout(0, 0, width, itemHeight);
            canvas.save();
            canvas.translate(0, centerTop + (i - mCurrentItem) * itemHeight + mScrollOffset);
            view.draw(canvas);
            canvas.restore();
        }
        canvas.drawLine(0, centerTop, width, centerTop, mLinePaint);
        canvas.drawLine(0, centerTop + itemHeight, width, centerTop + itemHeight, mLinePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        int itemHeight = itemHeight(getWidth());
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = y;
                mLastY = y;
                mScrolling = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mScrolling && Math.abs(y - mDownY) > mTouchSlop) {
                    mScrolling = true;
                }
                if (mScrolling) {
                    mScrollOffset += y - mLastY;
                    mLastY = y;
                    // Each half row dragged moves the current item by one, as far as the ends.
                    while (mScrollOffset > itemHeight / 2f && mCurrentItem > 0) {
                        mCurrentItem--;
                        mScrollOffset -= itemHeight;
                    }
                    while (mScrollOffset < -itemHeight / 2f && mCurrentItem < getItemsCount() - 1) {
                        mCurrentItem++;
                        mScrollOffset += itemHeight;
                    }
                    mScrollOffset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, mScrollOffset));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mScrolling) {
                    mScrolling = false;
                    // Releasing snaps straight back to the current row, with no fling or settling
                    // animation as in the library's wheel.
                    mScrollOffset = 0;
                    invalidate();
                    if (mScrollFinishListener != null) {
                        mScrollFinishListener.onScrollFinish();
                    }
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    int index = mCurrentItem + Math.round((y - getHeight() / 2f) / itemHeight);
                    if (index >= 0 && index < getItemsCount()) {
                        for (OnWheelClickedListener listener : mClickingListeners) {
                            listener.onItemClicked(this, index);
                        }
                    }
                }
                return true;
            default:
                return false;
        }
    }
}
