/*
 * Animated voice indicator that draws either a sound wave or a loading ball, as chosen by mState
 * in onDraw. initAttrs builds the wave, the ball and an endless linear animator; on every frame it
 * bumps mTime, recomputes the wave path and the ball sweep, and redraws. init then sizes both
 * shapes from the base view's dimensions. Volume arrives either as a dB value or as raw PCM
 * samples, is smoothed through latVolume, and sets the wave amplitude at 0.03 per dB.
 */
package cn.obnotra.iov.app.messages.voice.wave;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.widget.BaseView;

public class AudioMiView extends BaseView implements AudioCallback {

    /**
     * onDraw draws the wave for STATE_IDE and STATE_WAVE and the ball for STATE_LOADING; the other
     * two states draw nothing of their own.
     */
    private final int STATE_IDE = 0;
    private final int STATE_WAVE = 1;
    private final int STATE_WAVE_LOADING = 2;
    private final int STATE_LOADING = 3;
    private final int STATE_COMPLETE = 4;

    private int mState = STATE_IDE;
    private Wave mWave;
    private LoadingBall mBall;
    private int mTime;
    private ValueAnimator mAnimator;
    private int latVolume = 0;


    public AudioMiView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public void initAttrs(AttributeSet attrs) {
        mBall = new LoadingBall();
        mWave = new Wave();
        mAnimator = ValueAnimator.ofFloat(0, 100);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue() ;
                // mTime counts frames instead of using the animated value, so the phase keeps
                // advancing across each restart of the 0 to 100 cycle.
                mTime++;
                mWave.calPath(mTime);
                mBall.setSweepTime(mTime);
                invalidate();
            }
        });
    }

    public void init() {
        mWave.init(W, H);
        mBall.init(x_L, y_L, 0, 70);
    }

    public void draw(Canvas canvas) {
        super.draw(canvas);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        switch (mState) {
            case STATE_IDE :
                mWave.onDrawSelf(canvas, mPaint);
                break;
            case STATE_WAVE :
                mWave.onDrawSelf(canvas, mPaint);
                break;
            case STATE_LOADING :
                drawLoading(canvas);
                break;
        }
    }

    private void drawLoading(Canvas canvas) {
        mBall.onDrawSelf(canvas, mPaint);
    }

    /**
     * mAnimator is used without a null check, so initAttrs must run first; the animator is started
     * only when it is neither running nor started.
     */
    public void startWave() {
        mState = STATE_WAVE;
        if (!mAnimator.isRunning()) {
            if (mAnimator.isStarted()) {
                mAnimator.cancel();
            } else {
                mAnimator.start();
            }
        }
    }

    @Override
    public void setInitAmplitude(float initAmplitude) {
        float min = Math.min(initAmplitude, 0.7f);
        mWave.setAmplitude(min);
    }
    @Override
    public void setInitPhaseScale(float ps) {
        mWave.setPhaseScale(ps);
    }

    @Override
    public void onVolume(int db, byte[] data) {
        // Moves latVolume a fifth of the way toward the reading with integer division: latVolume 0
        // and db 30 give 6, so amplitude 0.18. Gaps of 2 to 4 divide to 0 and reuse the old level,
        // while gaps of 0 or 1 use the raw db.
        if(Math.abs(db - latVolume) > 1) {
            latVolume += (db - latVolume) / 5;
            db = latVolume;
        }
        mWave.setAmplitude(db * 0.03f);

    }

    @Override
    public void onVolume(short[] data) {
        updateAudioData(data);
    }

    public void startLoading() {
        mState = STATE_LOADING;

    }

    public void completeWave() {
        mState = STATE_COMPLETE;
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
        }
    }

    public void updateAudioData(short[] data) {
        if(data == null || data.length < 1){
            return;
        }

        float power = 0;
        for(int i = 0;i < data.length;i++){
            int a = data[i];
            power += Math.abs(a);
        }

        float st = power / data.length;

        // average amplitude is floored at 320 before converting to dB
        double result = 20 * Math.log10(st <= 320f ? 320f : st);
        int dB = (int)result - 50;
        Log.d("WaveMiView","dB="+dB);
        // Same smoothing as onVolume(int, byte[]), sharing latVolume so both inputs track one
        // level.
        if(Math.abs(dB - latVolume) > 1) {
            latVolume += (dB - latVolume) / 5;
            dB = latVolume;
        }
        mWave.setAmplitude(dB * 0.03f);
    }
}
