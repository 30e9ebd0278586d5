/*
 * Draws a square check dial: a scaled board background, one 60-degree pie slice per finished check
 * item painted from a normal or warning bitmap, and a progress ring with a dot at its end. Bitmaps
 * and paints are loaded once at construction. onLayout then derives the scale, centre, ring bounds
 * and board matrix from the laid-out size, and onDraw reads those values, so drawing needs a
 * completed layout. Callers drive the display through setCheckResult, which records an item result
 * and how many slices to show, and through setProgressRingAngle, which sets the ring sweep; both
 * trigger a redraw.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import cn.cstonline.peldeno3.R;

public class DetectView extends View {

    Context mContext;
    RectF mRec;
    float cx;
    float cy;
    /**
     * Sweep of the progress ring in degrees, clockwise from the top of the dial; also the rotation
     * applied to the dot at the ring's end.
     */
    float mDialAngle = 0.0f;
    /**
     * Start angle handed to drawArc. It is measured after the canvas is turned back 90 degrees, so
     * 0 means the top of the dial.
     */
    float mDialStartAngle = 0.0f;
    Bitmap mBoardBg;
    Bitmap mBoardNomalBg;
    Bitmap mBoardCicleBg;
    Bitmap mCheckBg;
    Bitmap mCheckingBg;
    Bitmap mBoardWarnBg;
    Bitmap mCheckWarnBg;
    Bitmap mCheckSuccessBg;
    Matrix mBoardBitmapMatrix;
    Matrix mNodeBitmapMatrix;
    /**
     * Number of pie slices onDraw paints, starting at the top and going clockwise; it must stay
     * within 0..6 to match mCheckResultArr.
     */
    int mProgressCount;
    /**
     * One result per slice: true picks the normal bitmap and false the warning one. Slots keep
     * their last value, so every slice reads as normal until a false result is set.
     */
    boolean[] mCheckResultArr = new boolean[]{true, true, true, true, true, true};
    float mArcRadius;
    float mScale;
    Paint mCirclePaint;
    Paint mArcPaint;

    public final static int NORMAL = 1;
    public final static int ABNORMAL = 2;
    int[] mArcColors;
    float[] mArcPositions;

    public DetectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initImage();
    }

    public DetectView(Context context) {
        super(context);
        mContext = context;
        initImage();
    }

    private void initImage() {

        // Renders through a software layer, so the path clipping in drawArcBitmap runs on the
        // software canvas.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mBoardBg = BitmapFactory.decodeResource(getResources(),
                R.drawable.dial_bg);
        mBoardNomalBg = BitmapFactory.decodeResource(getResources(),
                R.drawable.dial_bg_normal);
        mBoardCicleBg = BitmapFactory.decodeResource(getResources(),
                R.drawable.dial_cicle_bg);
        mBoardWarnBg = BitmapFactory.decodeResource(getResources(),
                R.drawable.dial_bg_warn);
        mCheckBg = BitmapFactory.decodeResource(getResources(),
                R.drawable.check_normal_bg);
        mCheckingBg = BitmapFactory.decodeResource(getResources(),
                R.drawable.checking_bg);
        mCheckWarnBg = BitmapFactory.decodeResource(getResources(),
                R.drawable.check_warn_bg);
        mCheckSuccessBg = BitmapFactory.decodeResource(getResources(),
                R.drawable.check_success_bg);

        // Ring radius and stroke width are fixed in dp and do not follow mScale.
        mArcRadius = dip2px(96);
        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setAntiAlias(true);
        mArcPaint.setStyle(Paint.Style.STROKE);
        int mStrokeWidth = dip2px(9);
        mArcPaint.setStrokeWidth(mStrokeWidth);
        // Both gradient stops share one green, so the ring is drawn as a single solid colour.
        mArcColors = new int[]{
                0xFF22CD00,
                0xFF22CD00,
        };

        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setColor(0xFF22CD00);
        mRec = new RectF();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The scale must be computed before getBoardBitmapMatrix, which reads mScale.
        mScale = getScale();

        cx = getWidth() / 2;
        cy = getHeight() / 2;

        // Ring bounds are a square of side 2 * mArcRadius centred on the view, used by drawArc in
        // drawCicrePointArcBitmap.
        float l = cx - mArcRadius;
        float r = cx + mArcRadius;
        float t = cy - mArcRadius;
        float b = cy + mArcRadius;
        mRec.set(l, t, r, b);

        mBoardBitmapMatrix = getBoardBitmapMatrix();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each frame builds a fresh ARGB_8888 bitmap the size of the view, composes the dial on
        // it, draws it once to the real canvas and recycles it in finally. Any exception while
        // drawing is swallowed, so that frame simply shows no dial.
        synchronized (this) {
            Bitmap cacheImage = null;
            try {
                cacheImage = Bitmap.createBitmap(getWidth(), getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas cacheImageCanvas = new Canvas(cacheImage);
                // This filter only affects the final drawBitmap of the composed image onto the
                // screen canvas, adding anti-aliasing and bitmap filtering.
                canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
                        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
                drawBackgroundImage(cacheImageCanvas);

                float x = getWidth() / 2;
                float y = getHeight() / 2;
                float cx = x;
                float cy = y;

                // Each pass adds 60 to both bounds, so slice i spans -90+60i to -30+60i degrees.
                // Android angles grow clockwise from the right, so i=0 covers -90..-30 starting at
                // the top, and i=5 covers 210..270, closing the circle.
                float offsetDegrees = -150;
                float sweepDegrees = -90;
                for (int i = 0; i < mProgressCount; i++) {
                    offsetDegrees += 60;
                    sweepDegrees += 60;
                    drawArcBitmap(cacheImageCanvas, cx, cy, cx,
                            offsetDegrees, sweepDegrees,
                            (mCheckResultArr[i]) ? mBoardNomalBg : mBoardWarnBg);
                }

                // Drawn after the slices so the ring and its dot stay on top of them.
                drawCicrePointArcBitmap(cacheImageCanvas, cx, cy, cx, -90, 120,
                        mBoardCicleBg);
                canvas.drawBitmap(cacheImage, 0, 0, null);
            } catch (Exception e) {
            } finally {
                if (cacheImage != null) {
                    try {
                        cacheImage.recycle();
                    } catch (Exception e) {
                    }
                }
            }
        }
        super.dispatchDraw(canvas);
    }

    private void drawBackgroundImage(Canvas canvas) {
        canvas.drawBitmap(mBoardBg, mBoardBitmapMatrix, null);
    }

    /**
     * Paints only a pie slice of bitmap. The path runs from the centre to the edge points at
     * offsetDegrees and sweepDegrees, then adds an arc on the view's full bounds from
     * offsetDegrees across sweepDegrees - offsetDegrees degrees; the triangle and the arc segment
     * together fill the slice. The bitmap is placed with the board matrix so it lines up with the
     * background, and save/restore removes the clip afterwards.
     */
    private void drawArcBitmap(Canvas canvas, float cx, float cy,
                               float radius, float offsetDegrees, float sweepDegrees, Bitmap bitmap) {
        Path clipPath = new Path();
        clipPath.moveTo(cx, cy);
        clipPath.lineTo(
                (float) (cx + radius
                        * Math.cos((Math.PI * offsetDegrees) / 180f)),
                (float) (cy + radius
                        * Math.sin((Math.PI * offsetDegrees) / 180f)));
        clipPath.lineTo(
                (float) (cx + radius
                        * Math.cos((Math.PI * sweepDegrees) / 180f)),
                (float) (cy + radius
                        * Math.sin((Math.PI * sweepDegrees) / 180f)));
        RectF oval = new RectF(0, 0, getWidth(), getHeight());
        clipPath.addArc(oval, offsetDegrees, sweepDegrees - offsetDegrees);
        canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawBitmap(bitmap, mBoardBitmapMatrix, null);
        canvas.restore();
    }

    private void drawCicrePointArcBitmap(Canvas canvas, float cx, float cy,
                                         float radius, float offsetDegrees, float sweepDegrees, Bitmap bitmap) {
        canvas.save();
        // Turning the canvas by -90 makes angle 0 of drawArc and of the SweepGradient point to the
        // top, so the ring starts at twelve o'clock.
        canvas.rotate(-90, this.cx, this.cy);
        // Gradient stops run from 0 to the ring's share of a full turn; for example, 90 degrees
        // gives 0.25.
        mArcPositions = new float[]{
                0f,
                mDialAngle / 360f
        };
        mArcPaint.setShader(new SweepGradient(this.cx, this.cy, mArcColors,
                mArcPositions));
        canvas.drawArc(mRec, mDialStartAngle, mDialAngle, false, mArcPaint);
        canvas.restore();

        canvas.save();
        // The dot is drawn at the ring's top point and rotated by the sweep, so it sits on the
        // arc's end: with mDialAngle at 90 the arc runs from the top to the right, and the dot
        // lands at the right.
        canvas.rotate(mDialAngle, this.cx, this.cy);
        canvas.drawCircle(this.cx, this.cy - mArcRadius, dip2px(4.4f),
                mCirclePaint);
        canvas.restore();
    }

    /**
     * Places six bitmaps at 60-degree steps around the board edge, clockwise from the top: x
     * follows sin and y follows -cos of the angle, both scaled by half the board size. The array
     * needs at least six entries.
     */
    private void drawNodeImage(Canvas canvas, Bitmap bitmap[]) {

        float bgHeight = mBoardBg.getHeight();
        float bgWidth = mBoardBg.getWidth();

        float checkHeight = mCheckBg.getHeight();
        float checkWidth = mCheckBg.getWidth();
        // Only two thirds of the check bitmap height is used, as in getScale.
        checkHeight = checkHeight - (checkHeight / 3);

        float viewWidth = getWidth();
        float viewHeight = getHeight();
        for (int i = 0; i < 6; i++) {
            Bitmap b = bitmap[i];
            Matrix matrix = new Matrix();
            matrix.setScale(mScale, mScale);
            double jiao = 60 * i * Math.PI / 180.0;
            float cos = (float) Math.cos(jiao);
            float sin = (float) Math.sin(jiao);

            float x = viewWidth / 2 - mScale * checkWidth / 2
                    + sin * (bgWidth / 2 * mScale);
            // Lower-half nodes (cos < 0) are raised by their whole height and upper ones by half
            // of it; for example, i=3 at the bottom shifts up a full scaled checkHeight.
            float y = viewHeight / 2 - mScale * checkHeight / (cos < 0 ? 1 : 2)
                    - cos * (bgHeight / 2 * mScale);
            matrix.postTranslate(x, y);
            canvas.drawBitmap(b, matrix, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Square view sized by the smaller of the two dimensions
        int windowWidth = MeasureSpec.getSize(widthMeasureSpec);
        int windowHeight = MeasureSpec.getSize(heightMeasureSpec);

        // The spec mode is ignored; for example, a 1080x600 offer yields 600x600.
        if (windowWidth > windowHeight) {
            setMeasuredDimension(windowHeight, windowHeight);
        } else {
            setMeasuredDimension(windowWidth, windowWidth);
        }
    }

    /**
     * Scales the board by mScale, then translates it so its scaled size is centred. For example, a
     * 500-pixel board at scale 1.2 in a 720-pixel view is offset by 360 - 300 = 60 on each axis.
     */
    private Matrix getBoardBitmapMatrix() {
        Matrix matrix = new Matrix();
        float bgHeight = mBoardBg.getHeight();
        float bgWidth = mBoardBg.getWidth();
        float x = getWidth() / 2 - (bgWidth * mScale) / 2;
        float y = getHeight() / 2 - (bgHeight * mScale) / 2;
        matrix.setScale(mScale, mScale);
        matrix.postTranslate(x, y);
        return matrix;
    }

    /**
     * Takes the smaller of the width and height ratios so the board plus two thirds of a check
     * bitmap fits in both directions. For example, a 600-pixel view, a 500-pixel board and a
     * 150-pixel check bitmap give 600 / (500 + 100) = 1.
     */
    private float getScale() {
        float scale = 1;
        float bgHeight = mBoardBg.getHeight();
        float bgWidth = mBoardBg.getWidth();
        float checkHeight = mCheckBg.getHeight();
        float checkWidth = mCheckBg.getWidth();
        checkWidth = checkWidth - (checkWidth / 3f);
        checkHeight = checkHeight - (checkHeight / 3f);
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float widthScale = viewWidth / (bgWidth + checkWidth);
        float heightScale = viewHeight / (bgHeight + checkHeight);
        scale = widthScale > heightScale ? heightScale : widthScale;
        return scale;
    }

    /**
     * Converts dp to pixels with the screen density, rounding to nearest by adding 0.5 before
     * truncating: 96 dp at density 3 gives 288.5, which becomes 288.
     */
    private int dip2px(float dpValue) {
        final float scale = mContext.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Only stores the sweep and invalidates; the ring changes on the next draw.
     */
    public void setProgressRingAngle(float angle) {
        mDialAngle = angle;
        invalidate();
    }

    public float getProgressRingAngle() {
        return mDialAngle;
    }

    /**
     * Stores result in slot progressCount - 1 and shows progressCount slices. A value of 0 clears
     * every slice without touching the stored results, and a value above 6 throws
     * ArrayIndexOutOfBoundsException here.
     */
    public void setCheckResult(int progressCount, boolean result) {
        mProgressCount = progressCount;
        if (progressCount > 0) {
            mCheckResultArr[progressCount - 1] = result;
        }
        invalidate();
    }

}
