/*
 * Paints a translucent dark box in the bottom-left corner of the image, with a short white text
 * label inside it, when the flag set through isShowAdText is on. The flag is read only in onDraw,
 * and setting it does not request a redraw.
 */
package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.obnotra.iov.app.util.ImageUtils;
import cn.cstonline.peldeno3.R;

public class ADImageView extends AppCompatImageView {
    /**
     * False by default, so no label is drawn until isShowAdText(true) is called.
     */
    private boolean mShowAdTxtEnable;
    private Paint mPaint;
    private Context mContext;

    public ADImageView(Context context) {
        super(context);
        initADImageView(context);
    }

    public ADImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initADImageView(context);
    }

    public void initADImageView(Context context) {
        this.mContext = context;
        // One Paint is shared by both drawing steps, and onDraw sets it up again on each pass.
        mPaint = new Paint();
    }

    public void isShowAdText(boolean b) {
        mShowAdTxtEnable = b;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowAdTxtEnable) {
            mPaint.setAntiAlias(true);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(0x66000000);
            // The box is 38dp wide and 20dp tall and sits on the bottom edge of the view.
            Rect rect = new Rect(0, getHeight() - ImageUtils.dip2px(mContext, 20), ImageUtils
                    .dip2px(mContext, 38), getHeight());
            canvas.drawRect(rect, mPaint);

            // Reset clears the box's fill colour and anti-aliasing before the text settings are
            // applied.
            mPaint.reset();
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColor(mContext.getResources().getColor(R.color.white));
            mPaint.setTextSize(ImageUtils.dip2px(mContext, 13));
            // The text baseline sits 5dp above the bottom and 5dp in from the left, inside the
            // box.
            canvas.drawText("广告", ImageUtils.dip2px(mContext, 5), getHeight() - ImageUtils
                    .dip2px(mContext, 5), mPaint);
        }
    }
}
