/*
 * Schedules Task objects on one shared pool of twice as many threads as there are processors, each
 * named "background-executor". The threads are daemons, so pending work does not keep the JVM
 * alive. A task's delay is read when it is submitted, and run() only forwards to execute(), so
 * subclasses put their work there.
 */
package cn.obnotra.iov.app.thread;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on a background thread pool, after an optional delay.
 */
public final class BackgroundExecutor {

    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(
            2 * Runtime.getRuntime().availableProcessors(), r -> {
                Thread thread = new Thread(r, "background-executor");
                thread.setDaemon(true);
                return thread;
            });

    /** The work of a task: id names it (for logs), delay is in milliseconds. */
    public abstract static class Task implements Runnable {
        private final String mId;
        private final long mDelay;
        /**
         * Only toString() reads this, to tell tasks apart in logs.
         */
        private final String mSerial;

        public Task(String id, long delay, String serial) {
            mId = id;
            mDelay = delay;
            mSerial = serial;
        }

        public abstract void execute();

        @Override
        public void run() {
            execute();
        }

        @Override
        public String toString() {
            return "Task{id=" + mId + ", serial=" + mSerial + "}";
        }
    }

    private BackgroundExecutor() {
    }

    public static void execute(Task task) {
        // A negative delay is clamped to zero, so a task built with -100 runs as soon as a pool
        // thread is free.
        EXECUTOR.schedule(task, Math.max(task.mDelay, 0), TimeUnit.MILLISECONDS);
    }
}
