/*
 * Reserves space after each item in getItemOffsets and paints the divider drawable into it in
 * onDraw. Both use thickness, which is taken from the drawable's intrinsic size or, failing that,
 * from its bounds.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Divider lines between the items of a linear RecyclerView (vertical by default).
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final int mOrientation;
    private Drawable mDivider;

    public DividerItemDecoration(Context context) {
        this(context, LinearLayoutManager.VERTICAL);
    }

    public DividerItemDecoration(Context context, int orientation) {
        mOrientation = orientation;
        mDivider = new ColorDrawable(0xFFE5E5E5);
        // One dp rounded down, at least one pixel: density 2.75 gives 2 px. A ColorDrawable has no
        // intrinsic size, so these bounds are what thickness reads.
        int size = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        mDivider.setBounds(0, 0, size, size);
    }

    /** Uses the drawable (its intrinsic size, at least 1px) as the divider. */
    public void setDivider(Context context, int drawableResId) {
        mDivider = ContextCompat.getDrawable(context, drawableResId);
    }

    private int thickness() {
        int size = mOrientation == LinearLayoutManager.VERTICAL ? mDivider.getIntrinsicHeight() : mDivider.getIntrinsicWidth();
        // A drawable with no intrinsic size, such as a colour, falls back to its bounds, and the
        // result is kept to at least 1 px.
        if (size <= 0) {
            size = mOrientation == LinearLayoutManager.VERTICAL ? mDivider.getBounds().height() : mDivider.getBounds().width();
        }
        return Math.max(size, 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mOrientation == LinearLayoutManager.VERTICAL) {
            // Every item, the last included, gets the gap below it, or to its right when
            // horizontal.
            outRect.set(0, 0, 0, thickness());
        } else {
            outRect.set(0, 0, thickness(), 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int size = thickness();
        // Stops before the last visible child, so only the gaps between two children are painted.
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == LinearLayoutManager.VERTICAL) {
                int top = child.getBottom() + lp.bottomMargin;
                // Bounds are reset for every child and span the parent inside its padding; the
                // thickness set here equals thickness(), so a later thickness read stays the same.
                mDivider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight() + lp.rightMargin;
                mDivider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
