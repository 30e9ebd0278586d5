/*
 * Stand-in for dev.dworks.libs.astickyheader.ui.PinnedSectionListView (DWorks astickyheader, not
 * served on Maven Central): a ListView that keeps the header row of the section at its top drawn
 * pinned there, pushed up by the next header, when its adapter is a SimpleSectionedListAdapter.
 */
package dev.dworks.libs.astickyheader.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import dev.dworks.libs.astickyheader.SimpleSectionedListAdapter;

public class PinnedSectionListView extends ListView {

    private View mPinnedView;

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        ListAdapter adapter = getAdapter();
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (!(adapter instanceof SimpleSectionedListAdapter) || first < 0 || getChildCount() == 0) {
            return;
        }
        SimpleSectionedListAdapter sections = (SimpleSectionedListAdapter) adapter;
        int header = first;
        while (header >= 0 && !sections.isSectionHeaderPosition(header)) {
            header--;
        }
        // The section's own header row fully in view needs no copy.
        if (header < 0 || (header == first && getChildAt(0).getTop() >= 0)) {
            return;
        }
        mPinnedView = sections.getView(header, mPinnedView, this);
        mPinnedView.measure(MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(),
                MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mPinnedView.layout(0, 0, mPinnedView.getMeasuredWidth(), mPinnedView.getMeasuredHeight());
        int offset = 0;
        if (getChildCount() > 1 && sections.isSectionHeaderPosition(first + 1)) {
            offset = Math.min(0, getChildAt(1).getTop() - mPinnedView.getHeight());
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        mPinnedView.draw(canvas);
        canvas.restore();
    }
}
