/*
 * A RecyclerView whose height is derived from its width. One row is a quarter of the width minus
 * 10dp, and the height doubles once more than four items have been set.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import cn.obnotra.iov.app.util.ImageUtils;

public final class CustomRecyclerView extends RecyclerView {

    private Context mContext;
    /**
     * Item count from setRecyclerViewHeight; it is read only at the next measure.
     */
    private int mItemSize;

    public CustomRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public void setRecyclerViewHeight(int size) {
        mItemSize = size;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int gridwidth = getMeasuredWidth();
        int gridheight = getMeasuredHeight();

        // The parent's height is discarded. Example: a width of 1090px at density 3 gives
        // (1090-30)/4 = 265px, or 530px for more than four items.
        gridheight = (gridwidth - ImageUtils.dip2px(mContext, 10)) / 4;

        if (mItemSize > 4) {
            gridheight = 2 * gridheight;
        }

        int expandSpec = MeasureSpec.makeMeasureSpec(gridwidth, MeasureSpec.EXACTLY);
        int expandHeightSpec = MeasureSpec.makeMeasureSpec(gridheight, MeasureSpec.EXACTLY);

        super.onMeasure(expandSpec, expandHeightSpec);
    }
}
