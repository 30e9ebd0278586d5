/*
 * Horizontal scroll view holding a LinearLayout strip of equal-weight text tabs, one per ViewPager
 * page. setViewPager builds the tabs and subscribes to page selection. The shared mSelected index
 * drives the text colour, the optional background, scrolling the selected tab toward the centre,
 * and the underline the strip draws after its children. A tab tap only changes the pager page; the
 * tabs then update through the page listener, which also notifies the optional
 * OnPageChangedListener.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cstonline.peldeno3.R;

/**
 * Tabs over a ViewPager: one tab per page (its page title), equal widths; the selected tab is
 * underlined. Tapping a tab shows its page.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface OnPageChangedListener {
        void onPageChanged(int position);
    }

    /**
     * Used for both the selected tab's text and the underline.
     */
    private static final int SELECTED_COLOR = Color.rgb(0x2B, 0x96, 0x4F);

    /**
     * Protected so SlidingTableTabLayout can add dividers to the strip.
     */
    protected final LinearLayout mTabStrip;
    private final Paint mIndicatorPaint = new Paint();
    private final int mIndicatorHeight;
    private ViewPager mViewPager;
    private OnPageChangedListener mOnPageChangedListener;
    private int mSelected;
    /**
     * When true, the selected tab gets a background and no underline is drawn.
     */
    private boolean mSelectedBackground;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stretches the strip to at least this view's width, so the weighted tabs split that width
        // equally.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        mTabStrip = new LinearLayout(context) {
            @Override
            protected void dispatchDraw(Canvas canvas) {
                super.dispatchDraw(canvas);
                // Drawn after the children, so the underline lies on top of the tabs.
                drawIndicator(canvas, this);
            }
        };
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // 2 dp converted to pixels.
        mIndicatorHeight = (int) (2 * getResources().getDisplayMetrics().density);
        mIndicatorPaint.setColor(SELECTED_COLOR);
    }

    /** The selected tab gets the highlighted tab background instead of the underline. */
    public void setDownloadSelectedBmp() {
        mSelectedBackground = true;
        updateTabs();
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        mOnPageChangedListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // Clears earlier tabs, so calling this again rebuilds the strip for the new pager.
        mTabStrip.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        // With no adapter the strip has no tabs.
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            tab.setPadding(padding, padding, padding, padding);
            tab.setText(adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through mViewPager, the pager set at the time of the tap.
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mSelected = position;
                updateTabs();
                if (mOnPageChangedListener != null) {
                    mOnPageChangedListener.onPageChanged(position);
                }
            }
        });
        // Matches the pager's current page, because onPageSelected does not fire for a page that
        // is already shown.
        mSelected = viewPager.getCurrentItem();
        updateTabs();
    }

    private void updateTabs() {
        for (int i = 0; i < mTabStrip.getChildCount(); i++) {
            TextView tab = (TextView) mTabStrip.getChildAt(i);
            // If mSelected has no matching child, no tab is highlighted.
            boolean selected = i == mSelected;
            tab.setTextColor(selected ? SELECTED_COLOR : Color.DKGRAY);
            if (mSelectedBackground) {
                tab.setBackgroundResource(selected ? R.drawable.click_tab_selected_bg : 0);
            }
            if (selected) {
                // Centres the selected tab: with a tab at left 600, width 200 and this view 400
                // wide, it scrolls to 600 - 100 = 500. The scroll view clamps targets beyond
                // either end.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
        }
        // Redraws the strip so the underline follows the new selection.
        mTabStrip.invalidate();
    }

    private void drawIndicator(Canvas canvas, LinearLayout strip) {
        View tab = strip.getChildAt(mSelected);
        // getChildAt returns null for an index with no child, so an out-of-range selection draws
        // nothing; background mode draws no underline either.
        if (tab != null && !mSelectedBackground) {
            // Spans the full width of the tab along the strip's bottom edge, mIndicatorHeight
            // tall.
            canvas.drawRect(tab.getLeft(), strip.getHeight() - mIndicatorHeight, tab.getRight(), strip.getHeight(),
                    mIndicatorPaint);
        }
    }
}
