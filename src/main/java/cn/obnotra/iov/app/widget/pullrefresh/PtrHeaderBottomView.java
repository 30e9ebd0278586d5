/*
 * Shows the time of the latest refresh start under the pull-to-refresh header. Once registered
 * with a MyPtrLayout, it writes the current time, formatted by TimeUtils.getChatDisplayTime, each
 * time a refresh begins, and ignores position changes and resets.
 */
package cn.obnotra.iov.app.widget.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.util.TimeUtils;

/**
 * Line under the pull-to-refresh header: the time of the last refresh.
 */
public class PtrHeaderBottomView extends FrameLayout implements MyPtrLayout.PtrUIHandler {

    private final TextView mText;

    public PtrHeaderBottomView(Context context) {
        this(context, null);
    }

    public PtrHeaderBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrHeaderBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mText = new TextView(context);
        // A single text line centred in the frame.
        addView(mText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** Makes this view follow the refreshes of the frame. */
    public void onUIRefreshLoading(MyPtrLayout frame) {
        // Registering again is harmless, since the frame ignores a handler it already holds.
        frame.addPtrUIHandler(this);
    }

    @Override
    public void onUIReset(MyPtrLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(MyPtrLayout frame) {
        // The time is stamped when the refresh begins, so the text stays the same while the header
        // slides back after completion.
        mText.setText(TimeUtils.getChatDisplayTime(System.currentTimeMillis()));
    }

    @Override
    public void onUIPositionChange(MyPtrLayout frame, int offset, int refreshOffset) {
    }
}
