/*
 * Draws one small filled circle that moves around a centre point, placed by a time counter.
 * Callers call init once, then set the time and draw on each frame.
 */
package cn.obnotra.iov.app.messages.voice.wave;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A ball circling a centre point while the recording is being processed.
 */
class LoadingBall {
    private float mCx;
    private float mCy;
    private float mRadius;
    private int mTime;

    void init(int cx, int cy, int startTime, int radius) {
        mCx = cx;
        mCy = cy;
        mTime = startTime;
        mRadius = radius;
    }

    void setSweepTime(int time) {
        mTime = time;
    }

    void onDrawSelf(Canvas canvas, Paint paint) {
        // Each time unit turns the ball 0.1 radian, so about 63 units make one full lap. The
        // ball's own radius is a sixth of the orbit radius.
        double angle = mTime * 0.1;
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle((float) (mCx + Math.cos(angle) * mRadius), (float) (mCy + Math.sin(angle) * mRadius),
                mRadius / 6, paint);
    }
}
