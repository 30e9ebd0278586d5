/*
 * A LinearLayout that links each CustomTabBar child to itself as it is added. When a tab checks,
 * the group unchecks every other tab and reports the checked tab's position among the tab children
 * only. It also finds a tab by view id to toggle its news dot.
 */
package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of CustomTabBars of which one is checked; reports the index of the newly checked tab.
 */
public class CustomTabGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        /** checkedId: index of the checked tab among the tabs. */
        void onCheckedChanged(CustomTabGroup group, int checkedId);
    }

    private OnCheckedChangeListener mListener;

    public CustomTabGroup(Context context) {
        this(context, null);
    }

    public CustomTabGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Tabs added from XML or from code are linked here; any other child is ignored.
        if (child instanceof CustomTabBar) {
            ((CustomTabBar) child).setGroup(this);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    void onTabChecked(CustomTabBar checked) {
        // Stays -1 when the checked tab is not a child, and then the listener is skipped.
        int index = -1;
        // Counts only tabs, so other views do not shift the index; for children [tab, divider,
        // tab], the second tab reports 1.
        int tab = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof CustomTabBar) {
                if (child == checked) {
                    index = tab;
                } else {
                    ((CustomTabBar) child).setChecked(false);
                }
                // Also incremented for the checked tab itself, so later tabs keep their positions.
                tab++;
            }
        }
        if (mListener != null && index >= 0) {
            mListener.onCheckedChanged(this, index);
        }
    }

    /** Shows the news dot of the tab with the view id. */
    public void showNotify(int tabViewId) {
        setNotify(tabViewId, true);
    }

    public void dismissNotify(int tabViewId) {
        setNotify(tabViewId, false);
    }

    private void setNotify(int tabViewId, boolean notify) {
        // findViewById searches the whole subtree. An id that is missing or that is not a tab is
        // ignored.
        View tab = findViewById(tabViewId);
        if (tab instanceof CustomTabBar) {
            ((CustomTabBar) tab).setNotify(notify);
        }
    }
}
