/*
 * Builds a sine wave as a polyline in one reused Path and strokes it. init sets the size, calPath
 * rebuilds the path for a given time, and onDrawSelf draws whatever was last built, so calPath
 * must run after init and before drawing.
 */
package cn.obnotra.iov.app.messages.voice.wave;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * A sine wave across the view whose height follows the amplitude (0..1 of half the height) and
 * which moves with time.
 */
class Wave {
    private final Path mPath = new Path();
    private int mWidth;
    private int mHeight;
    private float mAmplitude = 0.1f;
    private float mPhaseScale = 1f;

    void init(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    void setAmplitude(float amplitude) {
        // Clamped to 0.05..1, so the wave never goes flat and never leaves the view; for example,
        // 1.5 becomes 1 and 0 becomes 0.05.
        mAmplitude = Math.max(0.05f, Math.min(1f, amplitude));
    }

    void setPhaseScale(float phaseScale) {
        mPhaseScale = phaseScale;
    }

    void calPath(int time) {
        mPath.reset();
        float mid = mHeight / 2f;
        for (int x = 0; x <= mWidth; x += 4) {
            // Two full periods span the width, with one point every 4 px, and Math.max keeps a
            // zero width from dividing by zero. Time shifts the phase by 0.1 radian per unit,
            // times mPhaseScale.
            double angle = 2 * Math.PI * x / Math.max(1, mWidth) * 2 + time * 0.1 * mPhaseScale;
            float y = (float) (mid + Math.sin(angle) * mid * mAmplitude);
            if (x == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
    }

    void onDrawSelf(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mPath, paint);
    }
}
