package cn.obnotra.iov.app.widget.pullOnDetail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling content of a GroupPullHeadLayout page. It leaves the over-scroll glow out, since
 * the header layout does the stretching.
 */
public class GroupScrollView extends ScrollView {

    public GroupScrollView(Context context) {
        this(context, null);
    }

    public GroupScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.scrollViewStyle);
    }

    public GroupScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);
    }
}
