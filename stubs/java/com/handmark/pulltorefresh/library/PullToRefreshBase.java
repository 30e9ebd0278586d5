/*
 * Stand-in for com.handmark.pulltorefresh.library.PullToRefreshBase (handmark PullToRefresh, not served
 * on Maven Central): wraps a refreshable view between a header and a footer text. Pulling past the
 * start (or end) of the view, or setRefreshing(), starts a refresh: the text says so and the listener
 * is called; onRefreshComplete() hides the text again.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Lacks MANUAL_REFRESH_ONLY and the deprecated PULL_DOWN_TO_REFRESH and PULL_UP_TO_REFRESH
     * aliases that handmark's Mode has.
     */
    public enum Mode { DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH }

    public enum Orientation { VERTICAL, HORIZONTAL }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * The labels are fixed English text here, and this ILoadingLayout cannot change them; handmark
     * reads them from string resources and lets the loading layout proxy replace them.
     */
    private static final String PULL_LABEL = "Pull to refresh";
    private static final String RELEASE_LABEL = "Release to refresh";
    private static final String REFRESHING_LABEL = "Loading...";

    private final T mRefreshableView;
    /** Header (start) and footer (end) texts; addLoadingViews decides where they sit. */
    private final TextView mHeaderText;
    private final TextView mFooterText;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private final int mReleaseDistance;
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private boolean mRefreshing;
    private boolean mPulling;
    private float mDownPos;
    private CharSequence mLastUpdatedLabel;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    public PullToRefreshBase(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * XML attributes such as ptrMode are not read, so the mode stays PULL_FROM_START unless
     * setMode is called; handmark takes the mode from the layout.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(getPullToRefreshScrollDirection() == Orientation.VERTICAL ? VERTICAL : HORIZONTAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mReleaseDistance = (int) (64 * getResources().getDisplayMetrics().density);
        mRefreshableView = createRefreshableView(context, attrs);
        mHeaderText = newLoadingText(context);
        mFooterText = newLoadingText(context);
        addLoadingViews(mRefreshableView, mHeaderText, mFooterText);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        this(context);
        setMode(mode);
    }

    public abstract Orientation getPullToRefreshScrollDirection();

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /** Lays out header, refreshable view and footer in a row; a list puts the texts in its rows. */
    protected void addLoadingViews(T refreshableView, TextView header, TextView footer) {
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private static TextView newLoadingText(Context context) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(pad, pad, pad, pad);
        text.setVisibility(GONE);
        return text;
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public final Mode getMode() {
        return mMode;
    }

    public final void setMode(Mode mode) {
        mMode = mode;
        mCurrentMode = mode == Mode.BOTH ? Mode.PULL_FROM_START : mode;
    }

    public final Mode getCurrentMode() {
        return mCurrentMode;
    }

    public final void setCurrentMode(Mode mode) {
        mCurrentMode = mode;
    }

    public final boolean isRefreshing() {
        return mRefreshing;
    }

    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public final ILoadingLayout getLoadingLayoutProxy() {
        return label -> {
            mLastUpdatedLabel = label;
            if (mRefreshing) {
                showText(REFRESHING_LABEL);
            }
        };
    }

    /** Starts a refresh in the current mode, as a pull would; the listener runs after this returns. */
    public final void setRefreshing() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        showText(REFRESHING_LABEL);
        mHandler.post(() -> {
            if (!mRefreshing) {
                return;
            }
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh(this);
            } else if (mOnRefreshListener2 != null) {
                if (mCurrentMode == Mode.PULL_FROM_END) {
                    mOnRefreshListener2.onPullUpToRefresh(this);
                } else {
                    mOnRefreshListener2.onPullDownToRefresh(this);
                }
            }
        });
    }

    public final void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderText.setVisibility(GONE);
            mFooterText.setVisibility(GONE);
        }
    }

    private void showText(String text) {
        TextView view = mCurrentMode == Mode.PULL_FROM_END ? mFooterText : mHeaderText;
        view.setText(mLastUpdatedLabel == null ? text : text + "\n" + mLastUpdatedLabel);
        view.setVisibility(VISIBLE);
    }

    private float position(MotionEvent ev) {
        return getPullToRefreshScrollDirection() == Orientation.VERTICAL ? ev.getY() : ev.getX();
    }

    /** Starts a pull once the finger has moved past the slop from an edge the mode allows. */
    private void checkPullStart(MotionEvent ev) {
        float distance = position(ev) - mDownPos;
        if (distance > mTouchSlop && (mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH)
                && isReadyForPullStart()) {
            mCurrentMode = Mode.PULL_FROM_START;
            mPulling = true;
        } else if (distance < -mTouchSlop && (mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH)
                && isReadyForPullEnd()) {
            mCurrentMode = Mode.PULL_FROM_END;
            mPulling = true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownPos = position(ev);
            mPulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !mPulling) {
            checkPullStart(ev);
        }
        return mPulling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || mRefreshing) {
            return false;
        }
        float distance = Math.abs(position(ev) - mDownPos);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownPos = position(ev);
                mPulling = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mPulling) {
                    checkPullStart(ev);
                }
                if (mPulling) {
                    // Only the text changes here: the wrapped view never follows the finger, and
                    // release needs a fixed 64dp raw distance. Handmark scrolls the header in with
                    // friction and compares the pull with the header's size.
                    showText(distance >= mReleaseDistance ? RELEASE_LABEL : PULL_LABEL);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPulling) {
                    mPulling = false;
                    mHeaderText.setVisibility(GONE);
                    mFooterText.setVisibility(GONE);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && distance >= mReleaseDistance) {
                        setRefreshing();
                    }
                    return true;
                }
                return false;
            default:
                return mPulling;
        }
    }
}
