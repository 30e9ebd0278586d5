package cn.obnotra.iov.app.thread;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Runs tasks on a background thread pool, after an optional delay.
 */
public final class BackgroundExecutor {

    private static final ThreadFactory THREAD_FACTORY = r -> {
        Thread thread = new Thread(r, "background-executor");
        thread.setDaemon(true);
        return thread;
    };

    private static final ScheduledExecutorService EXECUTOR = Executors.newScheduledThreadPool(
            2 * Runtime.getRuntime().availableProcessors(), THREAD_FACTORY);

    /** One single thread for each serial, so that the tasks of a serial run one after the other. */
    private static final Map<String, ScheduledExecutorService> SERIAL_EXECUTORS = new HashMap<>();

    /**
     * The work of a task: id names it (for logs), delay is in milliseconds. Tasks with the same
     * non-empty serial run one after the other; tasks with an empty serial share the pool.
     */
    public abstract static class Task implements Runnable {
        private final String mId;
        private final long mDelay;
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
        ScheduledExecutorService executor = EXECUTOR;
        if (task.mSerial != null && !task.mSerial.isEmpty()) {
            synchronized (SERIAL_EXECUTORS) {
                executor = SERIAL_EXECUTORS.get(task.mSerial);
                if (executor == null) {
                    executor = Executors.newSingleThreadScheduledExecutor(THREAD_FACTORY);
                    SERIAL_EXECUTORS.put(task.mSerial, executor);
                }
            }
        }
        executor.schedule(task, Math.max(task.mDelay, 0), TimeUnit.MILLISECONDS);
    }
}
