/*
 * SlidingTabLayout that draws 1-pixel light grey lines between the tabs of the inherited strip;
 * tabs, selection and underline work as in the parent.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * SlidingTabLayout whose tabs are separated by thin lines, like table cells.
 */
public class SlidingTableTabLayout extends SlidingTabLayout {

    public SlidingTableTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTableTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTableTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ColorDrawable divider = new ColorDrawable(Color.LTGRAY) {
            @Override
            public int getIntrinsicWidth() {
                // ColorDrawable has no intrinsic size of its own, so the width is forced to 1 px
                // and LinearLayout reserves that much space for each divider.
                return 1;
            }
        };
        mTabStrip.setDividerDrawable(divider);
        // Dividers go only between tabs, not before the first tab or after the last.
        mTabStrip.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }
}
