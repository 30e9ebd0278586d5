/*
 * Inflates its layout straight into itself, so the bar's views are direct children of this
 * vertical LinearLayout. The two add methods look up their container by id on each call and append
 * to it.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import cn.cstonline.peldeno3.R;

/**
 * The title bar of a page (layout common_header_view): back text, title, right icons/text, and
 * an area under the bar for extra views such as tabs.
 */
public class CommonHeaderView extends LinearLayout {

    public CommonHeaderView(Context context) {
        this(context, null);
    }

    public CommonHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.common_header_view, this, true);
    }

    /** Shows the view in the area under the bar. */
    public void addHeaderLayoutView(View view) {
        ViewGroup under = (ViewGroup) findViewById(R.id.head_under_layout);
        // Each call appends another full-width row; the area is made visible here, so it can stay
        // hidden until something is added.
        under.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        under.setVisibility(VISIBLE);
    }

    /** Shows the view at the right end of the bar. */
    public void addHeaderRightLayoutView(View view) {
        ViewGroup right = (ViewGroup) findViewById(R.id.header_right_layout);
        // Added views keep their own width and fill the bar's height, placed after any views
        // already there.
        right.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }
}
