/*
 * Filled red circle whose natural size is 8 dp square; it draws to fit whatever size the parent
 * gives it.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A small red dot marking something new.
 */
public class SmallDotView extends View {

    private static final int DEFAULT_SIZE_DP = 8;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SmallDotView(Context context) {
        this(context, null);
    }

    public SmallDotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallDotView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint.setColor(Color.rgb(0xF2, 0x3B, 0x3B));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 8 dp converted to pixels, e.g. 16 px at density 2; resolveSize still lets the parent
        // impose a different size.
        int size = (int) (DEFAULT_SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so a non-square view still gets a round, centred
        // dot.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, mPaint);
    }
}
