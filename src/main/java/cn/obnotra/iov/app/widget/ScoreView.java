/*
 * Draws five star characters in a row: the first mStars in orange and the rest in light grey. Its
 * natural size is five star widths by one line of text, plus padding. The text size is 16 scaled
 * pixels, so it follows the user's font scale.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A 0-5 star rating.
 */
public class ScoreView extends View {

    private static final int MAX_STARS = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mStars;

    public ScoreView(Context context) {
        this(context, null);
    }

    public ScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    /** Number of lit stars, kept within 0-5. */
    public void setStar(int stars) {
        // Clamps the value, e.g. 7 becomes 5 and -2 becomes 0, then invalidates so the view
        // redraws.
        mStars = Math.max(0, Math.min(MAX_STARS, stars));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = (int) (mPaint.measureText("★") * MAX_STARS) + getPaddingLeft() + getPaddingRight();
        int h = (int) (mPaint.getFontSpacing()) + getPaddingTop() + getPaddingBottom();
        // resolveSize honours an exact or at-most size from the parent; the stars are not scaled
        // down to fit a smaller width.
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float starWidth = mPaint.measureText("★");
        // Ascent is negative, so subtracting it puts the top of the glyphs at the top padding.
        float baseline = getPaddingTop() - mPaint.ascent();
        for (int i = 0; i < MAX_STARS; i++) {
            mPaint.setColor(i < mStars ? Color.rgb(0xF5, 0xA6, 0x23) : Color.LTGRAY);
            // Each star is offset by its index times the measured star width.
            canvas.drawText("★", getPaddingLeft() + i * starWidth, baseline, mPaint);
        }
    }
}
