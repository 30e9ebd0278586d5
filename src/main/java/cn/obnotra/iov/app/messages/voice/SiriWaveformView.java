/*
 * Shows a live audio waveform on a transparent surface drawn above the window, redrawn by a
 * background thread about 25 times a second. The surface callbacks control the thread under one
 * lock: surfaceCreated starts it, surfaceChanged passes the canvas size, and surfaceDestroyed
 * stops it and waits for it to end. Incoming PCM samples are reduced to one amplitude between 0.05
 * and 1.0. The thread reads that amplitude on each frame to scale two phase-shifted sine curves
 * that fade to zero at the left and right edges.
 */
package cn.obnotra.iov.app.messages.voice;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;

import cn.obnotra.iov.app.util.Log;

/**
 * 可设置初始振幅，振幅最大为1.0
 */
public class SiriWaveformView extends AudioWaveformView implements SurfaceHolder.Callback {
    private static final String TAG = "SiriWaveformView";
    /**
     * Serialises creation, resizing and teardown of mDrawThread across the three surface
     * callbacks.
     */
    private final Object mDrawThreadLock = new Object();
    private DrawThread mDrawThread;
    /**
     * Passed to a new draw thread only when positive; otherwise the thread starts at its idle
     * amplitude.
     */
    private float mInitAmplitude;

    public SiriWaveformView(Context context) {
        this(context, null);
    }

    public SiriWaveformView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SiriWaveformView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        SurfaceHolder sh = getHolder();
        sh.addCallback(this);
        // A transparent pixel format plus top Z-order lets the surface show over the window, with
        // the cleared areas see-through.
        sh.setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(true);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (mDrawThreadLock) {
            // The null check keeps a repeated create callback from starting a second thread while
            // one already exists.
            if (mDrawThread == null) {
                mDrawThread = new DrawThread(getContext(), getHolder());

                if (mInitAmplitude > 0) {
                    mDrawThread.setAmplitude(mInitAmplitude);
                }

                mDrawThread.setRunning(true);
                mDrawThread.start();
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        synchronized (mDrawThreadLock) {
            if (mDrawThread == null) {
                return;
            }

            boolean retry = true;
            // setRunning takes mRunLock, so it waits for any drawWaveform call in progress;
            // because the loop re-checks mRun under that lock, nothing is drawn once this call
            // returns.
            mDrawThread.setRunning(false);
            while (retry) {
                try {
                    // join is retried until it completes without interruption, so mDrawThread is
                    // cleared only after the thread has ended.
                    mDrawThread.join();
                    retry = false;
                } catch (InterruptedException e) {
                    // we will try it again and again...
                }
            }
            mDrawThread = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        synchronized (mDrawThreadLock) {
            mDrawThread.setSurfaceSize(width, height);
        }
    }

    @Override
    public void updateAudioData(short[] data) {
        if (mDrawThread != null) {
            // Samples that arrive before the surface exists, or after it is destroyed, are
            // dropped.
            mDrawThread.updateAudioData(data);
        }
    }

    public void setInitAmplitude(float initAmplitude) {
        this.mInitAmplitude = initAmplitude;
    }

    private static class DrawThread extends Thread {

        private static final float IDLE_AMPLITUDE        = 0.05f;
        private static final int   NUMBER_OF_WAVES       = 5;
        private static final float PHASE_SHIFT           = -0.20f;
        private static final float FREQUENCY             = 1.5f;

        private static final long ANIM_DRAW_EACH_FRAME_TIME = 40L; // fps: 25, 1000 / 25 = 40

        private final SurfaceHolder mSurfaceHolder;
        private       float         mPhase;
        private       float         mAmplitude         = IDLE_AMPLITUDE;
        /**
         * Start at 1 rather than 0, so the width and height used in drawWaveform are never zero
         * before setSurfaceSize supplies real values.
         */
        private       int           mCanvasHeight      = 1;
        private       int           mCanvasWidth       = 1;
        private       boolean       mRun               = false;
        private final Object        mRunLock           = new Object();
        private final Paint         mClearPaint;
        private final Paint         mWavePaint;
        private final int           mPrimaryWaveLineWidth;
        private final int           mSecondaryWaveLineWidth;
        private final float         mPointDensity;

        private long mLastDrawStartTime;

        public DrawThread(Context context, SurfaceHolder surfaceHolder) {
            mSurfaceHolder = surfaceHolder;

            mClearPaint = new Paint();
            mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

            mWavePaint = new Paint();
            mWavePaint.setStyle(Paint.Style.STROKE);
            mWavePaint.setColor(Color.WHITE);
            mWavePaint.setStrokeWidth(0);
            mWavePaint.setAntiAlias(true);

            mPrimaryWaveLineWidth = dip2px(context, 2.0f);
            mSecondaryWaveLineWidth = dip2px(context, 1.0f);
            mPointDensity = (float) dip2px(context, 3.0f);
        }

        public void setRunning(boolean run) {
            synchronized (mRunLock) {
                mRun = run;
            }
        }

        public void setSurfaceSize(int width, int height) {
            // Synchronised on the holder, which the draw loop also holds while drawing, so the
            // size never changes in the middle of a frame.
            synchronized (mSurfaceHolder) {
                mCanvasWidth = width;
                mCanvasHeight = height;
            }
        }

        public void updateAudioData(short[] data) {
            if (data == null || data.length < 1) {
                return;
            }

            // Takes the root mean square of the scaled samples, then two more square roots, which
            // lifts quiet input. For example, samples that scale to 0.5 give a mean square of
            // 0.25, then 0.5, 0.707 and about 0.841.
            float amp = 0.0f;
            for (short d : data) {
                amp = (float) (amp + d * d * 3.05e-05 * 3.05e-05);
            }
            double rms = Math.sqrt(amp / data.length);
            rms = Math.sqrt(rms);
            rms = Math.sqrt(rms);

            setAmplitude((float) rms);
        }

        public void setAmplitude(float amplitude) {
            // Clamps to the range 0.05 to 1.0: 1.5 becomes 1.0, and 0.01 becomes 0.05.
            mAmplitude = Math.max(amplitude > 1.0f ? 1.0f : amplitude, IDLE_AMPLITUDE);
        }

        private boolean isSurfaceVaild() {
            Surface surface = mSurfaceHolder.getSurface();
            return surface != null && surface.isValid();
        }

        @Override
        public void run() {
            // Each pass is one frame: lock the canvas, draw if still running, post it, then sleep
            // out the rest of the 40 ms budget.
            while (mRun) {
                mLastDrawStartTime = System.currentTimeMillis();

                // surface可能已经被销毁了（surfaceDestroyed被调用），无效时跳过本次绘制
                if (!isSurfaceVaild()) {
                    continue;
                }

                Canvas canvas = null;

                try {
                    synchronized (mSurfaceHolder) {
                        canvas = mSurfaceHolder.lockCanvas();
                        if (canvas != null) {
                            synchronized (mRunLock) {
                                // mRun可能已经被置为false了，但是当前还在运行
                                // 为了防止绘制在surfaceDestroyed之后进行，这里要再判断一下mRun
                                if (mRun) {
                                    drawWaveform(canvas);
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    Log.e(TAG, "run exception.", e);
                } finally {
                    // unlockCanvas前再判断一下surface是否有效
                    if (isSurfaceVaild()) {
                        if (canvas != null) {
                            mSurfaceHolder.unlockCanvasAndPost(canvas);
                        }
                    }
                }

                // surface无效时跳出绘制循环
                if (isSurfaceVaild()) {
                    long slept = System.currentTimeMillis() - mLastDrawStartTime;

                    // If a frame took 15 ms, the thread sleeps 25 ms; a frame of 40 ms or more
                    // starts the next one at once.
                    long loopWaitTime = ANIM_DRAW_EACH_FRAME_TIME - slept;
                    if (loopWaitTime > 0L) {
                        try {
                            Thread.sleep(loopWaitTime);
                        } catch (InterruptedException e) {
                        }
                    }

                    Log.i(TAG, "draw loop over.");
                } else {
                    Log.w(TAG, "surface is not valid, break draw loop.");
                    return;
                }
            }
        }

        private void drawWaveform(Canvas canvas) {
            // The phase drops by 0.2 each frame, which shifts the curves sideways; the CLEAR paint
            // then wipes the previous frame to transparent.
            mPhase += PHASE_SHIFT;
            canvas.drawPaint(mClearPaint);

            float halfHeight = mCanvasHeight / 2.0f;
            float halfWidthF = (float) mCanvasWidth / 2.0f;
            // The peak offset is 4 pixels less than half the height, so a full-amplitude curve
            // stops 4 pixels short of the top and bottom.
            float halfHeightF = halfHeight - 4.0f;

            Path waveLine = new Path();

            mWavePaint.setStrokeWidth((float) mPrimaryWaveLineWidth);
            // let amplitude fall-off from center to right / left
            for (float x = 0f; x < mCanvasWidth + mPointDensity; x += mPointDensity) {
                // The envelope is 1 minus the squared offset from the centre. With a width of 400,
                // x = 0 gives scale 0, x = 100 gives 0.75 and x = 200 gives 1.
                float scale = (float) Math.pow(1.0f / halfWidthF * (x - halfWidthF), 2);
                scale = -scale + 1f;

                float y = (float) (scale * halfHeightF * mAmplitude *
                        Math.sin(2 * Math.PI * (x / (float) mCanvasWidth) * FREQUENCY + mPhase) + halfHeight);

                // The first point starts the path; the loop runs one step past the right edge so
                // the line reaches it.
                if (x == 0f) {
                    waveLine.moveTo(x, y);
                } else {
                    waveLine.lineTo(x, y);
                }
            }

            canvas.drawPath(waveLine, mWavePaint);

            waveLine.reset();
            for (float x = 0f; x < mCanvasWidth + mPointDensity; x += mPointDensity) {
                float scale = (float) Math.pow(1.0f / halfWidthF * (x - halfWidthF), 2);
                scale = -scale + 1f;

                // The second curve uses the same envelope with an added phase offset and is drawn
                // in the same stroke width.
                float y = (float) (scale * halfHeightF * mAmplitude *
                        Math.sin(2 * Math.PI * (x / (float) mCanvasWidth) * FREQUENCY + mPhase + 400) + halfHeight);

                if (x == 0f) {
                    waveLine.moveTo(x, y);
                } else {
                    waveLine.lineTo(x, y);
                }
            }

            canvas.drawPath(waveLine, mWavePaint);
        }

        private int dip2px(Context context, float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before truncating rounds to the nearest pixel: 1dp at density 1.5 gives
            // 1.5 + 0.5 = 2.0, so 2 pixels.
            return (int) (dpValue * scale + 0.5f);
        }

    }
}
