/*
 * Circular time picker that draws, in order, a background bitmap, a swept arc, an overlay bitmap
 * and a draggable marker on a ring. setInitCircularTimer must run before the first draw, touch or
 * angle change, because it loads the bitmaps, the angle-to-time tables and the arc paint those
 * paths use. onLayout centres the ring in the view. Drags and setInitMinute both end in setAngle,
 * which sets the arc sweep, interpolates a seconds value from the tables and derives a progress
 * value; the listener hears only real progress changes. mDegrees decides where the marker is
 * painted.
 */
package cn.obnotra.iov.app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.cstonline.peldeno3.R;

public class CircularTimeSelector extends View {
    private Paint circleColor;// 画圆弧的画笔
    private Paint circleHeadPaint;// 画圆头的画笔
    private RectF rect = new RectF();// 圆弧的矩形区域
    private float outerRadius;// 圆弧的半径
    private int width, height, progress;// 控件的宽度，高度，进度条进度

    private float mLeft;// 矩形左边
    private float mRight;// 矩形右边
    private float mTop;// 矩形上边
    private float mBottom;// 矩形下边
    private float cx;// 控件中心X坐标
    private float cy;// 控件中心Y坐标
    /**
     * Top-left corner of the marker bitmap, recomputed from markPointX/markPointY on every draw.
     */
    private float dx, dy;
    /**
     * Arc sweep in whole degrees, assigned only in setAngle; angles run clockwise from the top of
     * the ring.
     */
    private int angle = 0;// 圆弧角度
    private int progressPercent;// 当前进度百分比
    private int barWidth = 8;// 进度条宽度
    private int maxProgress = 100;// 最大进度值
    private Bitmap mCircularseekbarDownBm;// 默认时间条的背景
    private Bitmap mCircularseekbarUpBm;// 默认时间条的背景 之上的一上锁的内容
    /**
     * Half-width of the band around the ring that accepts touches; setInitCircularTimer replaces
     * the default with 36dp.
     */
    private float adjustmentFactor = 20;// 调节因子
    // 标记是否按下
    private boolean IS_PRESSED = false;
    /**
     * Set by setAngle just before it calls setProgress, so that setProgress does not convert the
     * progress back into an angle and call setAngle again.
     */
    private boolean CALLED_FROM_ANGLE = false;
    /**
     * Canvas angle 90 points straight down, but onDraw rotates the canvas 180 degrees, so the arc
     * starts at the top.
     */
    private int startAngle = 90;
    private Bitmap progressMark;// 滑块
    private Bitmap progressMarkPressed; // 按下后的滑块
    private float markPointX;// 滑块的x坐标
    private float markPointY;// 滑块的y坐标
    private float startPointX, startPointY;// 起点
    private float mDegrees; // 当前角度
    private float mLastDegrees;// 上次角度
    private Paint timeTextPaint;
    private Paint graduateTextPaint;// 画刻度的画笔

    private CircularPoint centerPoint;

    // 时间数组
    private int[] mArrayMinutes = null;
    // 角度数组
    private int[] mArrayAngle = null;

    /**
     * No-op default, so setProgress can notify without a listener having been registered.
     */
    private OnSeekChangeListener mListener = new OnSeekChangeListener() {
        @Override
        public void onProgressChange(CircularTimeSelector view, int newProgress) {
        }
    };

    private Context mContext;

    /**
     * SHARE_CIRCLE gets a thicker stroke and a larger radius; OTHER_TEAM_CIRCLE gets a grey arc
     * and ignores touches.
     */
    public enum circleType {
        MY_TEAM_CIRCLE, OTHER_TEAM_CIRCLE, SHARE_CIRCLE
    }

    private circleType mCircleType;

    /**
     * The three constructors prepare only the paints and the centre point; bitmaps and tables wait
     * for setInitCircularTimer.
     */
    public CircularTimeSelector(Context context) {
        super(context);
        circleColor = new Paint();
        circleHeadPaint = new Paint();
        graduateTextPaint = new Paint();
        graduateTextPaint.setColor(getResources().getColor(R.color.gray_74));
        graduateTextPaint.setAntiAlias(true);
        centerPoint = new CircularPoint();
        this.mContext = context;
    }

    public CircularTimeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
        circleColor = new Paint();
        circleHeadPaint = new Paint();
        graduateTextPaint = new Paint();
        graduateTextPaint.setColor(getResources().getColor(R.color.gray_74));
        graduateTextPaint.setAntiAlias(true);
        centerPoint = new CircularPoint();
        this.mContext = context;
    }

    public CircularTimeSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        circleColor = new Paint();
        circleHeadPaint = new Paint();
        graduateTextPaint = new Paint();
        graduateTextPaint.setColor(getResources().getColor(R.color.gray_74));
        graduateTextPaint.setAntiAlias(true);
        centerPoint = new CircularPoint();
        this.mContext = context;
    }

    /**
     * 外部调用对齐换小或者大滑块及其他参数进行设置，重新绘画
     */
    public void setInitCircularTimer(int[] arrayMinutes, int[] arrayAngle, int progressMarkResource,
                                     int downBgResource, int upBgResource, circleType circleType) {
        // The tables are parallel: mArrayAngle[i] degrees maps to mArrayMinutes[i], which setAngle
        // treats as seconds.
        mArrayMinutes = arrayMinutes;
        mArrayAngle = arrayAngle;
        this.progressMark = BitmapFactory.decodeResource(mContext.getResources(), progressMarkResource);
        this.progressMarkPressed = BitmapFactory.decodeResource(mContext.getResources(), progressMarkResource);
        // 滑块旋转180度
        Matrix mat = new Matrix();
        // The marker is drawn on a canvas rotated 180 degrees, so the bitmaps are pre-rotated to
        // come out upright; both are decoded from the same resource.
        mat.setRotate(-1f * 180);
        int bntWidth = this.progressMark.getWidth();
        int bntHeight = this.progressMark.getHeight();
        this.progressMark = Bitmap.createBitmap(this.progressMark, 0, 0, bntWidth, bntHeight, mat, true);
        this.progressMarkPressed = Bitmap.createBitmap(this.progressMarkPressed, 0, 0, bntWidth, bntHeight, mat, true);

        mCircularseekbarDownBm = BitmapFactory.decodeResource(mContext.getResources(), downBgResource);
        mCircularseekbarUpBm = BitmapFactory.decodeResource(mContext.getResources(), upBgResource);

        mCircleType = circleType;
        // 设置画的圆弧粗细
        int position;
        if (mCircleType == circleType.SHARE_CIRCLE) {
            position = dip2px(20);
        } else {
            position = dip2px(15);
        }

        // Ring thickness is 20dp for SHARE_CIRCLE and 15dp otherwise.
        circleColor.setStrokeWidth(position);
        setBarWidth(position);
        setAdjustmentFactor(dip2px(36));

        // 设置画圆弧的画笔颜色
        circleColor.setAntiAlias(true);
        if (circleType.OTHER_TEAM_CIRCLE == mCircleType) {
            circleColor.setColor(getResources().getColor(R.color.gray_circle_bg));
        } else {
            circleColor.setColor(getResources().getColor(R.color.circular_time_color));
        }
        circleColor.setStyle(Paint.Style.STROKE);
    }

    /**
     * 该响应方法作用是对View相对于上级父控件的位置信息进行测量和定位，例如按某边对齐，然后几个控件并排等等..
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // cx and cy use integer division, so a 301px width gives cx 150.
        width = getWidth();
        height = getHeight();
        cx = width / 2;
        cy = height / 2;

        // The radius is a fixed 96dp or 82dp and is not scaled to the view size.
        if (mCircleType == circleType.SHARE_CIRCLE) {
            outerRadius = dip2px(96);
        } else {
            outerRadius = dip2px(82);
        }
        // 设置矩形区域,左/上/右/下
        mLeft = cx - outerRadius;
        mRight = cx + outerRadius;
        mTop = cy - outerRadius;
        mBottom = cy + outerRadius;

        // 滑块起点
        startPointX = cx;
        startPointY = cy + outerRadius;
        markPointX = startPointX;
        markPointY = startPointY;

        centerPoint.x = cx;
        centerPoint.y = cy;
        // 设置圆弧所处的矩形区域
        rect.set(mLeft, mTop, mRight, mBottom);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 实时更新小圆头的位置
        updateMarkPoint(mDegrees);
        dx = getXFromAngle();
        dy = getYFromAngle();

        // 画背景
        canvas.drawBitmap(mCircularseekbarDownBm, 0, 0, null);
        // 画圆弧
        canvas.save(); // 保存最原始的状态
        canvas.rotate(-180, cx, cy); // 旋转180度
        canvas.drawArc(rect, startAngle, angle, false, circleColor);
        canvas.restore();

        // 画上层背景
        canvas.drawBitmap(mCircularseekbarUpBm, 0, 0, null);
        // 画小圆头
        canvas.save();
        canvas.rotate(180, cx, cy);
        drawMarkerAtProgress(canvas);
        canvas.restore();

        super.onDraw(canvas);
    }

    /**
     * 根据坐标系，通过起始三角形得到最后一个点的坐标.
     *
     * @param center
     *            坐标原点（此处为圆心）
     * @param radius
     *            半径
     * @param angel
     *            角度
     * @return 一个CircularPoint对象
     */
    private static CircularPoint getRandomPoint(CircularPoint center,
                                                float radius, float angel) {
        CircularPoint point = new CircularPoint();
        // Angles are measured from the +x axis with y pointing down; for example, centre
        // (100,100), radius 50 and angle 90 give (100,150).
        float x = (float) (center.x + radius * Math.cos(angel * Math.PI / 180));
        float y = (float) (center.y + radius * Math.sin(angel * Math.PI / 180));
        point.x = x;
        point.y = y;
        return point;
    }

    /**
     * 在当前位置绘制滑块
     */
    public void drawMarkerAtProgress(Canvas canvas) {

        if (IS_PRESSED) {
            // IS_PRESSED is true only while a drag is inside the touch band.
            canvas.drawBitmap(progressMarkPressed, dx, dy, null);
        } else {
            canvas.drawBitmap(progressMark, dx, dy, null);
        }
    }

    public float getXFromAngle() {

        int progressMarkPressedWidth = progressMarkPressed.getWidth();
        int progressMarkWidth = progressMark.getWidth();

        // Uses the wider of the two bitmaps so that both are centred at the same point.
        int width = progressMarkWidth <= progressMarkPressedWidth ? progressMarkPressedWidth : progressMarkWidth;

        return markPointX - width / 2;
    }

    public float getYFromAngle() {
        int progressMarkPressedHeight = progressMarkPressed.getHeight();
        int progressMarkHeight = progressMark.getHeight();

        int height = progressMarkHeight <= progressMarkPressedHeight ? progressMarkPressedHeight : progressMarkHeight;

        return markPointY - height / 2;

    }

    public int getAngle() {
        return this.angle;
    }

    // 外部调用设置角度
    public void setAngle(int angle) {
        this.angle = angle;

        // Interpolation runs only when the tables have more than two entries; otherwise the
        // seconds value is left unchanged.
        for (int i = 0; mArrayAngle.length > 2
                && mArrayAngle.length - 1 > i; i++) {
            int angleValue = mArrayAngle[i + 1] - mArrayAngle[i];
            int minutesValue = mArrayMinutes[i + 1] - mArrayMinutes[i];

            double deltaAngle = angle - mArrayAngle[i];
            // Example with angles {0, 90, 180} and seconds {0, 3600, 10800}: angle 135 gives i = 1,
            // mm = 45, and 45 * 7200 / 90 = 3600, so the value is 3600 + 3600 = 7200. Integer
            // division truncates.
            double mm = angle % angleValue;
            // Picks the first segment where mArrayAngle[i] < angle <= mArrayAngle[i+1]; an angle
            // at or below the first entry matches no segment.
            if (0 < deltaAngle && deltaAngle <= angleValue) {
                if (deltaAngle == angleValue) {
                    setNowSeconds(mArrayMinutes[i + 1]);
                } else {
                    int deltaMinutes = (int) mm * minutesValue / angleValue;
                    setNowSeconds(mArrayMinutes[i] + deltaMinutes);
                }
                break;
            }
        }

        // For angle 90 with maxProgress 100, the percent is 25.0 and the progress is 25.
        float progressPercentDouble = this.angle / 360.0f * 100;
        float angleProgressNew = (progressPercentDouble / 100.0f * getMaxProgress());
        int tempProgress = Math.round(angleProgressNew);
        setProgressPercent(Math.round(progressPercentDouble));

        CALLED_FROM_ANGLE = true;
        // Angle 0 matches no table segment, so the seconds value is reset to 0 here.
        if (angle == 0) {
            setNowSeconds(0);
        }
        setProgress(tempProgress);
    }

    /** Minutes on the minute scale. */
    public void setInitMinute(float minutes) {
        setInitMinute(minutes, false);
    }

    // 根据时间设置圆弧上小球的位置
    public void setInitMinute(float time, boolean isHour) {
        // Negative times are ignored and leave the marker where it is.
        if (time < 0) {
            return;
        }

        if (isHour) {

            // On the hour scale, the breakpoints 1h, 3h, 6h, 12h and 24h fall at 90, 180, 225, 270
            // and 315 degrees; for example, 2 hours gives 90 + 45 = 135.
            if (time <= 1) {
                mDegrees = 90 * time;
            } else if (time > 1 && time <= 3) {
                mDegrees = 90 + 45 * (time - 1);
            } else if (time > 3 && time <= 6) {
                mDegrees = 90 * 2 + 15 * (time - 3);
            } else if (time > 6 && time <= 12) {
                mDegrees = 90 * 2.5f + 7.5f * (time - 6);
            } else if (time > 12 && time <= 24) {
                mDegrees = 90 * 3 + 3.75f * (time - 12);
            } else {
                mDegrees = 90 * 3.5f + 0.9375f * (time - 24);
            }
        } else {
            // On the minute scale, each minute up to 60 is worth 3 degrees (60 gives 180); from 61
            // to 299 each minute adds 0.75 degrees, so 299 gives 359.25. Times of 300 or more
            // leave mDegrees unchanged.
            if (time <= 60) {
                mDegrees = 3 * time;
            } else if (time > 60 && time < 300) {
                mDegrees = 90 * 2 + 0.75f * (time - 60);
            }
        }

        // The arc and the time value use the rounded angle, while mDegrees keeps the exact value
        // for the marker.
        int tempInitAngle = Math.round(mDegrees);

        setAngle(tempInitAngle);
        invalidate();
    }

    public void setSeekBarChangeListener(OnSeekChangeListener l) {
        mListener = l;
    }

    public OnSeekChangeListener getSeekBarChangeListener() {
        return mListener;
    }

    public int getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Acts only when the value changes. An external call converts progress to an angle with
     * truncating division: 33 gives a percent of 33 and an angle of 118. setAngle then computes
     * round(32.78) = 33, which equals the stored progress, so the nested call stops and the
     * listener fires once.
     */
    public void setProgress(int progress) {
        if (this.progress != progress) {
            this.progress = progress;

            if (!CALLED_FROM_ANGLE) {
                int newProgressPercent = this.progress * 100 / maxProgress;
                int newAngle = newProgressPercent * 360 / 100;
                setAngle(newAngle);
                setProgressPercent(newProgressPercent);
                // The marker follows the new angle, as after a drag.
                mDegrees = newAngle;
                invalidate();
            }

            mListener.onProgressChange(this, this.getProgress());

            CALLED_FROM_ANGLE = false;

        }
    }

    public int getProgressPercent() {
        return progressPercent;
    }

    public void setProgressPercent(int progressPercent) {
        this.progressPercent = progressPercent;
    }

    public void setProgressColor(int color) {
        circleColor.setColor(color);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCircleType == circleType.OTHER_TEAM_CIRCLE) {
            // A view of type OTHER_TEAM_CIRCLE does not consume touches, so it cannot be dragged.
            return false;
        }

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved(x, y, false);
                break;
            case MotionEvent.ACTION_MOVE:
                moved(x, y, false);
                break;
            case MotionEvent.ACTION_UP:
                // 抬起来之后不将位置变换至最近的时间点,保持移动后的位置
                moved(x, y, true);
                break;
        }

        // Consuming ACTION_DOWN is what keeps MOVE and UP events coming to this view.
        return true;
    }

    private void moved(float x, float y, boolean isUp) {
        float distance = (float) Math.sqrt(Math.pow((x - cx), 2)
                + Math.pow((y - cy), 2));
        // 触摸点相对圆心的角度,转换到0~360
        float angle = ((float) (Math.toDegrees(Math.atan2(cx - x, y - cy)) + 540) % 360);

        // Only touches within adjustmentFactor of the ring radius move the marker.
        if (distance < outerRadius + adjustmentFactor
                && distance > outerRadius - adjustmentFactor && !isUp) {

            // touch inside the circle
            IS_PRESSED = true;

            angle = (angle < 0 ? (angle += 2 * Math.PI) : angle);

            int minutes = mNowMinutes;
            float newDegrees = angle;
            // At 360, further clockwise motion is ignored, and at 0, further counter-clockwise
            // motion is ignored. mLastDegrees still updates, so reversing the drag works.
            if ((mDegrees >= 360 && mLastDegrees <= angle)
                    || (mDegrees <= 0 && mLastDegrees >= angle)) {
                // 到达边界后不进行绘图
                mLastDegrees = angle;
                return;
            } else if (mDegrees > 330 && mLastDegrees > angle && angle < 30) {
                newDegrees = 360;
            } else if (mDegrees < 30 && mLastDegrees < angle && angle > 330) {
                newDegrees = 0;
            }

            int tempAngle = Math.round(newDegrees);
            setAngle(tempAngle);
            mDegrees = newDegrees;
            mLastDegrees = angle;

        } else {
            // touch outside the circle
            IS_PRESSED = false;
        }

        invalidate();
    }

    // 设置小圆头的位置信息
    private void updateMarkPoint(float degrees) {
        // The +90 shifts 0 degrees to the bottom point (cx, cy+r), which the 180-degree draw
        // rotation moves to the top.
        CircularPoint markPoint = getRandomPoint(centerPoint, outerRadius,
                degrees + 90);
        markPointX = markPoint.x;
        markPointY = markPoint.y;
    }

    public float getAdjustmentFactor() {
        return adjustmentFactor;
    }

    public void setAdjustmentFactor(float adjustmentFactor) {
        this.adjustmentFactor = adjustmentFactor;
    }

    public interface OnSeekChangeListener {
        /**
         * 进度改变回调
         */
        void onProgressChange(CircularTimeSelector seekBar, int progress);
    }

    // 当前小时
    private int mNowMinutes = 0;

    public int getNowMinutes() {
        return mNowMinutes;
    }

    private void setNowMinutes(int nowMinutes) {
        this.mNowMinutes = nowMinutes;
    }

    // 当前分钟
    private int mNowSeconds = 0;

    /**
     * Derived by setAngle from the tables; it is 0 whenever the angle is 0.
     */
    public int getNowSeconds() {
        return this.mNowSeconds;
    }

    private void setNowSeconds(int nowSeconds) {
        this.mNowSeconds = nowSeconds;
    }

    /**
     * Rounds to the nearest pixel: at density 1.5, 15dp gives 22.5 + 0.5, which becomes 23.
     */
    public int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public int px2dip(float pxValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        // Inverse of dip2px with the same half-up rounding.
        return (int) (pxValue / scale + 0.5f);
    }

    private static class CircularPoint {
        float x;
        float y;
    }
}
