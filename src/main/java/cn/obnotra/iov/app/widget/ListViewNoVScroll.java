/*
 * Measures with an AT_MOST height so large that the list lays out every row and reports their full
 * height, leaving scrolling to the page around it.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView as tall as all its rows, for use inside a scrolling page.
 */
public class ListViewNoVScroll extends ListView {

    public ListViewNoVScroll(Context context) {
        super(context);
    }

    public ListViewNoVScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewNoVScroll(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifted by two because a MeasureSpec keeps its size in 30 bits.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
