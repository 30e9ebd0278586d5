/*
 * A GridView whose column count and size depend on an item count given to setColumns. That count
 * selects one, two or three columns. For counts 1 to 9 the view then measures itself to a fixed dp
 * box and ignores the parent's offer.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import cn.obnotra.iov.app.util.ImageUtils;

public class CustomGridView extends GridView {

    private Context mContext;
    /**
     * Item count from the last setColumns call; 0 means the view is measured from the parent's
     * specs.
     */
    private int mGridSize = 0;

    public CustomGridView(Context context) {
        super(context);
        mContext = context;
    }

    public CustomGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public void setColumns(int size) {
        // A zero count leaves both the columns and the measured size unchanged.
        if (size == 0) {
            return;
        }
        mGridSize = size;
        int number = 1;
        // Count 1 gets a single 150dp column, counts 2 and 4 get two 80dp columns, and any other
        // count gets three 80dp columns.
        switch (size) {
            case 1:
                number = 1;
                setColumnWidth(getPixel(150));
                break;
            case 4:
                number = 2;
                setColumnWidth(getPixel(80));
                break;
            case 2:
                number = 2;
                setColumnWidth(getPixel(80));
                break;
            default:
                number = 3;
                setColumnWidth(getPixel(80));
                break;
        }
        setNumColumns(number);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Starts from the parent's spec sizes, so counts not listed below (0, or above 9) keep
        // them.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));

        int gridwidth = getMeasuredWidth();
        int gridheight = getMeasuredHeight();

        // Example: count 4 gives a 165x165dp box for a 2x2 grid of 80dp columns, and count 7 gives
        // 250x250dp.
        switch (mGridSize) {
            case 1:
                gridwidth = getPixel(150);
                gridheight = getPixel(150);
                break;
            case 4:
                gridwidth = getPixel(165);
                gridheight = getPixel(165);
                break;
            case 2:
                gridwidth = getPixel(165);
                gridheight = getPixel(80);
                break;
            case 3:
                gridwidth = getPixel(250);
                gridheight = getPixel(80);
                break;
            case 5:
            case 6:
                gridwidth = getPixel(250);
                gridheight = getPixel(165);
                break;
            case 7:
            case 8:
            case 9:
                gridwidth = getPixel(250);
                gridheight = getPixel(250);
                break;
            default:
                break;
        }
        // Both specs are EXACTLY, so the chosen box overrides what the parent offered.
        int expandSpec = MeasureSpec.makeMeasureSpec(gridwidth, MeasureSpec.EXACTLY);
        int expandHeightSpec = MeasureSpec.makeMeasureSpec(gridheight, MeasureSpec.EXACTLY);

        super.onMeasure(expandSpec, expandHeightSpec);
    }

    /**
     * Converts dp to pixels for the current screen density.
     */
    private int getPixel(int dip) {
        return ImageUtils.dip2px(mContext, dip);
    }

}
