/*
 * TypeEvaluator that ignores the animator's start and end values. It returns the point at the
 * given fraction of a path's length, so a PointF ValueAnimator traces the path.
 */
package cn.obnotra.iov.app.ui.anim;

import android.animation.TypeEvaluator;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

public class PathEvaluator  implements TypeEvaluator<PointF>{
    /**
     * Shared scratch buffer; each call copies it into a new PointF, so returned points are not
     * overwritten later.
     */
    private final float[] mLastPosition;

    private final PathMeasure mPathMeasure;

    public PathEvaluator(final Path path) {
        super();
        this.mLastPosition = new float[2];
        this.mPathMeasure = new PathMeasure(path, false);
    }

    /**
     * Point at fraction 0, usable as the animator's initial value.
     */
    public PointF getStartPosition() {
        return this.getPosition(0F);
    }

    @Override
    public PointF evaluate(final float fraction, final PointF startValue,
            final PointF endValue) {
        return this.getPosition(fraction);
    }

    private PointF getPosition(final float fraction) {
        this.mPathMeasure.getPosTan(
                fraction * this.mPathMeasure.getLength(), this.mLastPosition,
                null);
        return new PointF(
                this.mLastPosition[0],
                this.mLastPosition[1]);
    }
}
