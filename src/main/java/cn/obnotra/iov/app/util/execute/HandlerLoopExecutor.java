/*
 * Runs a caller-supplied LoopRunnable over and over on the main thread's Handler. A new pass is
 * queued only when next or nextDelayed is called, never on its own. start or startDelayed sets the
 * started flag and posts the single shared Runnable, and nextDelayed reposts it only while that
 * flag is set. Each post first removes any pending post and calls the runnable's cancel hook, so
 * at most one pass is queued at a time. stop clears the flag and cancels.
 */
package cn.obnotra.iov.app.util.execute;

import android.os.Handler;
import android.os.Looper;

import cn.obnotra.iov.app.util.Log;

public class HandlerLoopExecutor implements LoopExecutor {
    private static final String TAG = HandlerLoopExecutor.class.getSimpleName();

    private final Handler mHandler;

    private final LoopRunnable mLoopRunnable;
    private long mIntervalTimeMillis;

    /**
     * Self-reference that lets the anonymous Runnable and cancelRunnable hand the executor itself
     * to the LoopRunnable.
     */
    private final HandlerLoopExecutor mLoopExecutor = this;
    private final Runnable mHandlerRunnable = new Runnable() {
        @Override
        public void run() {
            mLoopRunnable.run(mLoopExecutor);
        }
    };

    private boolean mIsStarted;

    public HandlerLoopExecutor(LoopRunnable loopRunnable, long intervalTimeMillis) {
        super();

        if (loopRunnable == null) {
            throw new NullPointerException("loopRunnable is null");
        }

        if (intervalTimeMillis < 0) {
            throw new IllegalArgumentException("intervalTimeMillis must be greater than or equal to 0");
        }

        // Bound to the main looper, so every pass runs on the UI thread whichever thread started
        // the executor.
        mHandler = new Handler(Looper.getMainLooper());

        mLoopRunnable = loopRunnable;
        mIntervalTimeMillis = intervalTimeMillis;
    }

    @Override
    public boolean start() {
        return startDelayed(0);
    }

    @Override
    public boolean startDelayed(long delayMillis) {
        mIsStarted = true;
        return execute(delayMillis);
    }

    private boolean execute(long delayMillis) {
        cancelRunnable();
        return mHandler.postDelayed(mHandlerRunnable, delayMillis);
    }

    @Override
    public boolean next() {
        return nextDelayed(0);
    }

    @Override
    public boolean nextDelayed(long delayMillis) {
        if (mIsStarted) {
            // The delay is the interval plus the extra delay, clamped at zero: with an interval of
            // 1000 and a delay of -1500, max(-500, 0) = 0 and the pass runs at once.
            return execute(Math.max(mIntervalTimeMillis + delayMillis, 0));
        } else {
            Log.w(TAG, "executor is not started");
            return false;
        }
    }

    @Override
    public void stop() {
        mIsStarted = false;
        cancelRunnable();
    }

    private void cancelRunnable() {
        mHandler.removeCallbacks(mHandlerRunnable);
        mLoopRunnable.cancel(mLoopExecutor);
    }

    @Override
    public void setLoopIntervalTime(long intervalTimeMillis) {
        mIntervalTimeMillis = intervalTimeMillis;
    }

    @Override
    public boolean isStarted() {
        return mIsStarted;
    }
}
