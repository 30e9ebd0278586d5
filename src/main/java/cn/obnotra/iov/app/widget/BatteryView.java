/*
 * Draws a battery icon bitmap in black or white with a filled bar over it whose width follows a
 * percentage level. The constructor loads both bitmaps, takes the icon size from the black one and
 * derives a density scale for the bar's inset. updateBattery stores the level and color and
 * invalidates, so onDraw repaints with the new values.
 */
package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import cn.obnotra.iov.app.util.ImageUtils;
import cn.obnotra.iov.app.util.Log;
import cn.cstonline.peldeno3.R;

public class BatteryView extends View {

    /**
     * Inset of the bar in pixels before scaling; the constructor multiplies it by mScale.
     */
    private int mInterval = 2;
    private int mBattery = 50;
    private Paint mPaint = new Paint();
    private BatteryColor mColor = BatteryColor.BLACK;
    private Bitmap mBlackBitmap;
    private Bitmap mWhiteBitmap;
    private int mBmpWidth;
    private int mBmpHeight;
    /**
     * Stays 0 for densityDpi below 160 because no branch matches, which also makes the inset 0.
     */
    private float mScale;

    public BatteryView(Context context) {
        this(context, null);
    }

    public BatteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBlackBitmap = ImageUtils.drawableToBitmap(ResourcesCompat.getDrawable(getResources(), R
                .drawable.icon_battery_black, null));
        mWhiteBitmap = ImageUtils.drawableToBitmap(ResourcesCompat.getDrawable(getResources(), R
                .drawable.icon_battery_white, null));
        // Bar geometry uses the black bitmap's size for both colors.
        mBmpWidth = mBlackBitmap.getWidth();
        mBmpHeight = mBlackBitmap.getHeight();

        // 设置Battery间隔的比例
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (dm.densityDpi >= 160 && dm.densityDpi < 240) {
            mScale = 0.5f;
        } else if (dm.densityDpi >= 240 && dm.densityDpi < 320) {
            mScale = 0.75f;
        } else if (dm.densityDpi >= 320 && dm.densityDpi < 480) {
            mScale = 1f;
        } else if (dm.densityDpi >= 480 && dm.densityDpi < 640) {
            mScale = 1.5f;
        } else if (dm.densityDpi >= 640) {
            mScale = 2f;
        }
        // The compound assignment truncates back to int: 2 × 0.75 = 1.5 becomes 1, 2 × 1.5 = 3, 2
        // × 2 = 4.
        mInterval *= mScale;
        Log.d("BatteryView", "Constructor() mScale=" + mScale + "; densityDpi=" + dm.densityDpi);
    }

    public void updateBattery(int battery, BatteryColor color) {
        // No range check is done here; the value goes straight into the bar-width formula in
        // onDraw.
        mBattery = battery;
        mColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Resetting each draw keeps the previous draw's color or style from carrying over.
        mPaint.reset();
        mPaint.setAntiAlias(true);
        if (mColor == BatteryColor.BLACK) {
            canvas.drawBitmap(mBlackBitmap, 0f, 0f, mPaint);
        } else if (mColor == BatteryColor.WHITE) {
            canvas.drawBitmap(mWhiteBitmap, 0f, 0f, mPaint);
        }

        mPaint.setColor(mColor.getColor());
        mPaint.setStyle(Paint.Style.FILL);
        float left = mInterval;
        float top = mInterval;
        // The product is divided as ints before adding 2 × mScale. Example: width 60, inset 2,
        // scale 1 and level 50 give (60 − 8) × 50 / 100 = 26, plus 2, so right = 28. At level 0,
        // right = 2 and the bar is empty.
        float right = (mBmpWidth - 4 * mInterval) * mBattery / 100 + 2 * mScale;
        float bottom = mBmpHeight - mInterval;
        Log.d("BatteryView", "onDraw() mBmpWidth=" + mBmpWidth + "; mBmpHeight=" + mBmpHeight +
                "; mScale=" + mScale + "; (" + left + ", " + top + ", " + right + ", " + bottom +
                ")");
        canvas.drawRect(left, top, right, bottom, mPaint);
    }


    /**
     * Each constant carries the color used for the bar, matching the bitmap drawn for it.
     */
    public enum BatteryColor {
        BLACK(Color.BLACK),
        WHITE(Color.WHITE);

        private int mColor;

        private BatteryColor(int color) {
            mColor = color;
        }

        public int getColor() {
            return mColor;
        }
    }
}
