/*
 * A TextView badge for a count. A layout attribute chooses an 18dp or 14dp minimum size, and every
 * setText parses the text as an integer to choose a round or pill background, padding and
 * visibility. Counts above 99 show as "99+", while zero, negative and non-numeric values hide the
 * badge.
 */
package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import cn.cstonline.peldeno3.R;

public class CountIcon extends TextView {

    /**
     * Only the values 0 and 1 set a minimum size; any other value leaves the minimums unset.
     */
    private int mIconType;

    private static final int DOT_SIZE_18 = 0;
    private static final int DOT_SIZE_14 = 1;

    public CountIcon(Context context) {
        this(context, null);
    }

    public CountIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CountIcon, defStyle, 0);
        // 18dp is used when the icon type is unset.
        mIconType = a.getInt(R.styleable.CountIcon_countIconType, DOT_SIZE_18);
        a.recycle();

        if (mIconType == DOT_SIZE_18) {
            setMinHeight((int) getRawSize(TypedValue.COMPLEX_UNIT_DIP, 18));
            setMinWidth((int) getRawSize(TypedValue.COMPLEX_UNIT_DIP, 18));
        } else if (mIconType == DOT_SIZE_14) {
            setMinHeight((int) getRawSize(TypedValue.COMPLEX_UNIT_DIP, 14));
            setMinWidth((int) getRawSize(TypedValue.COMPLEX_UNIT_DIP, 14));
        }

        setMaxLines(1);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        int number;
        try {
            // Empty or non-numeric text throws NumberFormatException and hides the badge, but the
            // text is still passed to the parent.
            number = Integer.parseInt(text.toString());
            if (number < 10) {
                setBackgroundResource(R.drawable.circle_red_dot);
            } else if (number < 100) {
                // Two-digit counts use a rounded rectangle matching the size type, with 6dp side
                // padding.
                setBackgroundResource(mIconType == DOT_SIZE_18 ? R.drawable.rectangle_red_dot_18 : R.drawable.rectangle_red_dot_14);
                setPadding((int) getRawSize(TypedValue.COMPLEX_UNIT_DIP, 6), 0, (int) getRawSize(TypedValue.COMPLEX_UNIT_DIP, 6), 0);
            } else {
                setBackgroundResource(mIconType == DOT_SIZE_18 ? R.drawable.rectangle_red_dot_18 : R.drawable.rectangle_red_dot_14);
                setPadding((int) getRawSize(TypedValue.COMPLEX_UNIT_DIP, 3), 0, (int) getRawSize(TypedValue.COMPLEX_UNIT_DIP, 3), 0);
                // Three or more digits are replaced by a fixed label with a tighter 3dp padding.
                text = "99+";
            }
            // Negative counts take the circle branch above, but are hidden here along with zero.
            setVisibility(number <= 0 ? GONE : VISIBLE);
        } catch (NumberFormatException e) {
            setVisibility(GONE);
        }
        super.setText(text, type);
    }

    /**
     * Converts a value in the given unit to pixels using the current display metrics; for example,
     * 18dp at density 2 gives 36, and callers truncate the result with an int cast.
     */
    public float getRawSize(int unit, float size) {
        Resources r;
        r = getResources();
        return TypedValue.applyDimension(unit, size, r.getDisplayMetrics());
    }
}
