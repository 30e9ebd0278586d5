/*
 * Creates the fixed-size thread pool that runs address tasks. Its queue is FIFO or LIFO as
 * requested, and its threads get a set priority and numbered names.
 */
package com.cylemex.android.geocoding.addressloader;

import com.nostra13.universalimageloader.core.assist.deque.LIFOLinkedBlockingDeque;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds the task pool of the address loader.
 */
final class DefaultConfigurationFactory {

    static Executor createExecutor(int threadPoolSize, int threadPriority,
                                   QueueProcessingType tasksProcessingType) {
        boolean lifo = tasksProcessingType == QueueProcessingType.LIFO;
        // With LIFO, the most recently queued task runs first when a thread frees up.
        BlockingQueue<Runnable> taskQueue = lifo ? new LIFOLinkedBlockingDeque<Runnable>()
                : new LinkedBlockingQueue<Runnable>();
        // Core and maximum size are equal, so the pool never goes past threadPoolSize threads and
        // the zero keep-alive has no effect.
        return new ThreadPoolExecutor(threadPoolSize, threadPoolSize, 0L, TimeUnit.MILLISECONDS,
                taskQueue, new PriorityThreadFactory(threadPriority));
    }

    private static final class PriorityThreadFactory implements ThreadFactory {
        private static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        private final AtomicInteger mThreadNumber = new AtomicInteger(1);
        /**
         * Each factory takes the next pool number, so threads of a second pool are named
         * address-pool-2-thread-1, and so on.
         */
        private final String mNamePrefix = "address-pool-" + POOL_NUMBER.getAndIncrement() + "-thread-";
        private final int mThreadPriority;

        PriorityThreadFactory(int threadPriority) {
            mThreadPriority = threadPriority;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, mNamePrefix + mThreadNumber.getAndIncrement());
            // Non-daemon threads keep running even when only they are left.
            t.setDaemon(false);
            t.setPriority(mThreadPriority);
            return t;
        }
    }
}
