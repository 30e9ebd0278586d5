/*
 * A clickable, centred TextView tab that keeps its own checked flag. A change shows in the
 * drawable state, through the tabChecked attribute and setSelected. Checking a tab tells its
 * CustomTabGroup, which unchecks the other tabs and reports the index. When setNotify is on, a
 * small red dot is drawn after the text in the top-right corner.
 */
package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Checkable;
import android.widget.TextView;

import cn.cstonline.peldeno3.R;

/**
 * A tab of a CustomTabGroup. While checked its drawables are in the tabChecked state; a red dot
 * in the corner can mark news.
 */
public class CustomTabBar extends TextView implements Checkable {

    /**
     * Merged into the drawable state while checked, so selectors can use the tabChecked attribute.
     */
    private static final int[] CHECKED_STATE = {R.attr.tabChecked};

    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mChecked;
    private boolean mNotify;
    private CustomTabGroup mGroup;

    public CustomTabBar(Context context) {
        this(context, null);
    }

    public CustomTabBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        setClickable(true);
        mDotPaint.setColor(Color.rgb(0xF2, 0x3B, 0x3B));
    }

    /**
     * Package-private; only CustomTabGroup sets this, as children are added to it.
     */
    void setGroup(CustomTabGroup group) {
        mGroup = group;
    }

    @Override
    public boolean performClick() {
        // Checks the tab before click listeners run, so the group's change callback fires first;
        // clicking the tab that is already checked changes nothing.
        setChecked(true);
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        // This early return also ends the loop: the group calls setChecked(false) on the other
        // tabs, and an uncheck never calls back.
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        // Mirrors the flag into the selected state, so plain selector drawables react as well.
        setSelected(checked);
        refreshDrawableState();
        if (checked && mGroup != null) {
            mGroup.onTabChecked(this);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    /** Shows or hides the news dot. */
    public void setNotify(boolean notify) {
        mNotify = notify;
        invalidate();
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra slot, which mergeDrawableStates needs to fit the checked state.
        int[] state = super.onCreateDrawableState(extraSpace + 1);
        if (mChecked) {
            mergeDrawableStates(state, CHECKED_STATE);
        }
        return state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mNotify) {
            float r = 4 * getResources().getDisplayMetrics().density;
            // The radius is 4dp, and the centre sits 2r from the top and right edges; at density
            // 2, r = 8px and the centre is (width-16, 16).
            canvas.drawCircle(getWidth() - 2 * r, 2 * r, r, mDotPaint);
        }
    }
}
