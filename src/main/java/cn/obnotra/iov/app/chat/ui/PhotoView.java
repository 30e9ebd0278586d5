/*
 * Draws one bitmap through an image matrix. mBaseMatrix fits the bitmap centred, and mDrawMatrix
 * starts from that and collects zoom and pan. mScale, the zoom over the fit, stays within
 * 1..MAX_SCALE. Every change passes through applyMatrix, which pulls the picture back to fill or
 * centre the view. A new size, a new bitmap or disabling transforms returns to the fit. Taps and
 * long presses work even with transforms off.
 */
package cn.obnotra.iov.app.chat.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Shows one photo fitted to the view; with transforms enabled it zooms (pinch, double tap) and
 * pans. interceptMoveLeft/Right tell a pager whether the zoomed photo still pans that way.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 4f;

    private final Matrix mBaseMatrix = new Matrix();
    /**
     * The base matrix plus every zoom and pan since the last reset.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mRect = new RectF();
    private Bitmap mBitmap;
    private boolean mTransformsEnabled;
    /**
     * Zoom over the fitted size; 1 means fitted.
     */
    private float mScale = 1f;
    private OnLongClickListener mLongClickListener;
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scaleBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Only confirmed taps click, so the first tap of a double tap does not also click.
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mTransformsEnabled) {
                    // Toggles the zoom. When zoomed, a factor of 1/mScale returns to the fit (at
                    // 3x the factor is 1/3). When fitted, a factor of 2 zooms in around the tap.
                    scaleBy(mScale > 1f ? 1f / mScale : 2f, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (mTransformsEnabled && mScale > 1f) {
                    // Scroll distances are the previous position minus the current one, so
                    // negating them makes the photo follow the finger.
                    mDrawMatrix.postTranslate(-dx, -dy);
                    applyMatrix();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mLongClickListener != null) {
                    mLongClickListener.onLongClick(PhotoView.this);
                }
            }
        });
    }

    public void setOnLoneClickListener(OnLongClickListener listener) {
        mLongClickListener = listener;
    }

    public void enableImageTransforms(boolean enable) {
        mTransformsEnabled = enable;
        if (!enable) {
            resetTransformations();
        }
    }

    public void bindPhoto(Bitmap bitmap) {
        mBitmap = bitmap;
        setImageBitmap(bitmap);
        resetTransformations();
    }

    public void clear() {
        mBitmap = null;
        setImageDrawable(null);
    }

    public void resetTransformations() {
        mBaseMatrix.reset();
        // Without a bitmap, or before layout, the base stays identity. onSizeChanged calls this
        // again once the view has a size.
        if (mBitmap != null && getWidth() > 0 && getHeight() > 0) {
            mBaseMatrix.setRectToRect(new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        mDrawMatrix.set(mBaseMatrix);
        mScale = 1f;
        setImageMatrix(mDrawMatrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetTransformations();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mTransformsEnabled) {
            mScaleDetector.onTouchEvent(event);
        }
        mGestureDetector.onTouchEvent(event);
        // Consuming every event lets the detectors see each whole gesture, starting from its down
        // event.
        return true;
    }

    /** The zoomed photo can still move toward its left edge. */
    public boolean interceptMoveLeft(float origX, float origY) {
        // True while the drawn left edge lies past the view's left side. The right-hand check
        // mirrors this against the view width.
        return mTransformsEnabled && mScale > 1f && drawnRect().left < 0;
    }

    /** The zoomed photo can still move toward its right edge. */
    public boolean interceptMoveRight(float origX, float origY) {
        return mTransformsEnabled && mScale > 1f && drawnRect().right > getWidth();
    }

    private void scaleBy(float factor, float px, float py) {
        // Clamps the target first, then posts only its ratio to the current scale. At 3x, a factor
        // of 2 targets 6, clamps to 4, and posts 4/3 around the focus point.
        float target = Math.max(1f, Math.min(MAX_SCALE, mScale * factor));
        mDrawMatrix.postScale(target / mScale, target / mScale, px, py);
        mScale = target;
        applyMatrix();
    }

    private RectF drawnRect() {
        // Bitmap bounds mapped into view coordinates; an empty rect at the origin when no bitmap
        // is bound.
        mRect.set(0, 0, mBitmap == null ? 0 : mBitmap.getWidth(), mBitmap == null ? 0 : mBitmap.getHeight());
        mDrawMatrix.mapRect(mRect);
        return mRect;
    }

    /** Keeps the photo covering the view where it is larger than it, centred where smaller. */
    private void applyMatrix() {
        RectF r = drawnRect();
        // Works per axis. A photo no larger than the view is centred; a larger one has any gap at
        // an edge closed. For example, with a view 1080 wide and a photo 2000 wide at left 100, dx
        // is -100.
        float dx = r.width() <= getWidth() ? (getWidth() - r.width()) / 2 - r.left
                : r.left > 0 ? -r.left : r.right < getWidth() ? getWidth() - r.right : 0;
        float dy = r.height() <= getHeight() ? (getHeight() - r.height()) / 2 - r.top
                : r.top > 0 ? -r.top : r.bottom < getHeight() ? getHeight() - r.bottom : 0;
        mDrawMatrix.postTranslate(dx, dy);
        setImageMatrix(mDrawMatrix);
    }
}
