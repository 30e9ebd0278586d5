/*
 * Interface for a loop that runs LoopRunnable rounds. Each round is requested explicitly through
 * start(), next() or their delayed forms, and stop() drops any round still pending.
 */
package cn.obnotra.iov.app.util.execute;

/**
 * Runs a LoopRunnable in rounds: one round per start()/next() call, next rounds after the loop
 * interval.
 */
public interface LoopExecutor {

    /** Runs the first round now. */
    boolean start();

    boolean startDelayed(long delayMillis);

    /** Runs the next round after the interval. False when the loop is not started. */
    boolean next();

    boolean nextDelayed(long delayMillis);

    /** Stops the loop and cancels a pending round. */
    void stop();

    void setLoopIntervalTime(long intervalTimeMillis);

    boolean isStarted();
}
