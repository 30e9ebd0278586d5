/*
 * The work a LoopExecutor runs each round, and the notice it gets when a pending round is dropped.
 */
package cn.obnotra.iov.app.util.execute;

/**
 * The work of one round of a LoopExecutor.
 */
public interface LoopRunnable {

    void run(LoopExecutor executor);

    /** A pending round was dropped (restart or stop). */
    void cancel(LoopExecutor executor);
}
