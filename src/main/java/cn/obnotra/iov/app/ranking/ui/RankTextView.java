/*
 * Inflates a ranking layout with a title and a numeric content field, styles the title from XML
 * attributes, and lets callers set the rank-change background and the number. setRankingChange and
 * setContentText use views found in the constructor, so they work only on a fully constructed
 * instance.
 */
package cn.obnotra.iov.app.ranking.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

public class RankTextView extends LinearLayout {

    private RelativeLayout mRelativeLayout;
    private TextView mContentText;

    private static final int VALUE_RANKING_NO_CHANGE = 0;

    private static final int DEFAULT_TEXT_COLOR = Color.WHITE;

    public RankTextView(Context context) {
        this(context, null);
    }

    public RankTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the RankingShowText attributes by index: 0 is the title text (empty if unset), 1 is
     * the color (white by default), 2 is the pixel size (ImageUtils.dip2px(context, 10) by
     * default).
     */
    public RankTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RankingShowText, defStyleAttr, 0);
        String textString = a.getText(0) == null ? "" :
                a.getText(0).toString();
        int textColor = a.getColor(1, DEFAULT_TEXT_COLOR);
        int textSize = a.getDimensionPixelSize(2, ImageUtils.dip2px(context, 10));
        // The TypedArray is recycled only after all three reads, since it must not be read once
        // recycled.
        a.recycle();

        // The layout is inflated without a parent, so it gets no layout params; the explicit
        // wrap_content params set before addView supply them.
        View view = LayoutInflater.from(context).inflate(R.layout.rank_layout, null);
        mRelativeLayout = (RelativeLayout) view.findViewById(R.id.ranking_layout);
        TextView titleText = (TextView) view.findViewById(R.id.ranking_title);
        mContentText = (TextView) view.findViewById(R.id.ranking_content);

        // The title is styled only when text was given; otherwise it keeps the look from its
        // layout.
        if (MyTextUtils.isNotEmpty(textString)) {
            //noinspection ResourceType
            titleText.setTextColor(textColor);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            titleText.setText(textString);
        }

        view.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(view);

    }

    /**
     * A positive change picks the rise background, zero picks the no-change one, and any negative
     * value the fall one; for example, -3 shows fall.
     */
    public void setRankingChange(int rankingChange) {
        if (rankingChange > VALUE_RANKING_NO_CHANGE) {
            mRelativeLayout.setBackgroundResource(R.drawable.ranking_rise_bg);
        } else if (rankingChange == VALUE_RANKING_NO_CHANGE) {
            mRelativeLayout.setBackgroundResource(R.drawable.ranking_no_change_bg);
        } else {
            mRelativeLayout.setBackgroundResource(R.drawable.ranking_fall_bg);
        }
        invalidate();
    }

    /**
     * The text shrinks as the digit count grows: above 999999 it is 10dp, 100000 to 999999 is
     * 12dp, 10000 to 99999 is 15dp, and anything else, negatives included, is 16dp; for example,
     * 123456 is shown at 12dp.
     */
    public void setContentText(long value) {
        int size;
        if (value > 999999) {
            size = 10;
        } else if (value > 99999) {
            size = 12;
        } else if (value > 9999) {
            size = 15;
        } else {
            size = 16;
        }
        mContentText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        mContentText.setText(String.valueOf(value));
        invalidate();
    }
}
