package cn.obnotra.iov.app.widget.pullOnDetail;

/**
 * Finger and position bookkeeping of GroupPullHeadLayout. The position is how far the header
 * is pulled down; it may go up to half of the refresh offset (the header height beyond the
 * visible band).
 */
public class PtrIndicator {

    private float mLastX;
    private float mLastY;
    private float mOffsetX;
    private float mOffsetY;
    private int mCurrentPos;
    private int mLastPos;
    private int mOffsetToRefresh;
    private boolean mUnderTouch;

    /** bandHeight: the visible header band; headerHeight: the measured header. */
    public void setHeaderHeight(int bandHeight, int headerHeight) {
        mOffsetToRefresh = Math.max(headerHeight - bandHeight, 0);
    }

    public int getOffsetToRefresh() {
        return mOffsetToRefresh;
    }

    public void onPressDown(float x, float y) {
        mUnderTouch = true;
        mLastX = x;
        mLastY = y;
        mOffsetX = 0;
        mOffsetY = 0;
    }

    public void onMove(float x, float y) {
        mOffsetX = x - mLastX;
        mOffsetY = y - mLastY;
        mLastX = x;
        mLastY = y;
    }

    public void onRelease() {
        mUnderTouch = false;
    }

    public boolean isUnderTouch() {
        return mUnderTouch;
    }

    /** Finger movement since the last event, downwards positive. */
    public float getOffsetY() {
        return mOffsetY;
    }

    public void setCurrentPos(int pos) {
        mLastPos = mCurrentPos;
        mCurrentPos = pos;
    }

    public int getCurrentPosY() {
        return mCurrentPos;
    }

    public int getLastPosY() {
        return mLastPos;
    }

    public boolean hasLeaveStartPosition() {
        return mCurrentPos > 0;
    }

    /** Pulled down at all, so there is something to give back when pushing up. */
    public boolean isOverOffsetToRefresh() {
        return mCurrentPos > 0;
    }

    /** Pulled to the limit (half the refresh offset). */
    public boolean isOverOffsetToMax() {
        return mCurrentPos >= mOffsetToRefresh / 2;
    }

    public boolean isAlreadyHere(int to) {
        return mCurrentPos == to;
    }
}
