/*
 * Gives every cell of a RecyclerView the same fixed inset on all four sides, whatever its position
 * in the grid.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.obnotra.iov.app.util.ViewUtils;

/**
 * Even gaps between the cells of a grid of tags.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private final int mGap;

    public DividerGridItemDecoration(Context context) {
        // Converted from 4dp once; because each cell gets it on every side, two neighbouring cells
        // end up 8dp apart while the outer edge gets 4dp.
        mGap = ViewUtils.dip2px(context, 4);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(mGap, mGap, mGap, mGap);
    }
}
