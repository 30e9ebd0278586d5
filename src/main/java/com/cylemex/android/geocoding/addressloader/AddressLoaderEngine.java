package com.cylemex.android.geocoding.addressloader;

import android.annotation.SuppressLint;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Provides dispatch of address loading and display tasks.<br />
 * Other package classes interaction gateway.<br />
 */
class AddressLoaderEngine {

	public static final int DEFAULT_THREAD_POOL_SIZE = 3;
	public static final int DEFAULT_THREAD_PRIORITY = Thread.NORM_PRIORITY - 1;

	public static final QueueProcessingType DEFAULT_TASK_PROCESSING_TYPE = QueueProcessingType.FIFO;

	private int threadPoolSize = DEFAULT_THREAD_POOL_SIZE;
	private int threadPriority = DEFAULT_THREAD_PRIORITY;
	private QueueProcessingType tasksProcessingType = DEFAULT_TASK_PROCESSING_TYPE;
	/**
	 * Created up front. stop shuts it down, and submit builds a replacement on demand.
	 */
	private Executor taskExecutor = createTaskExecutor();

	private ExecutorService taskDistributor = Executors.newCachedThreadPool();

	@SuppressLint("UseSparseArrays")
	private final Map<Integer, String> cacheKeysForTextAwares = Collections.synchronizedMap(new HashMap<Integer, String>());
	/**
	 * Weak keys: an entry disappears once its key string is no longer strongly held elsewhere, so
	 * locks for finished keys are not kept.
	 */
	private final Map<String, ReentrantLock> uriLocks = new WeakHashMap<String, ReentrantLock>();

	private final AtomicBoolean paused = new AtomicBoolean(false);
	private final AtomicBoolean networkDenied = new AtomicBoolean(false);

	private final Object pauseLock = new Object();

	void submit(final LoadAndDisplayAddressTask task) {
		// submit returns at once. The hand-off to the task pool, including any executor rebuild,
		// happens on the distributor thread.
		taskDistributor.execute(new Runnable() {
			@Override
			public void run() {
				initExecutorsIfNeed();
				taskExecutor.execute(task);
			}
		});
	}
	
	private void initExecutorsIfNeed() {
		// After stop, the next submit gets a new pool with the same size, priority and queue
		// order.
		if (((ExecutorService) taskExecutor).isShutdown()) {
			taskExecutor = createTaskExecutor();
		}
	}

	private Executor createTaskExecutor() {
		return DefaultConfigurationFactory.createExecutor(threadPoolSize, threadPriority, tasksProcessingType);
	}

	String getCacheKeyForView(TextAware textAware) {
		return cacheKeysForTextAwares.get(textAware.getId());
	}

	void prepareDisplayTaskFor(TextAware textAware, String cacheKey) {
		cacheKeysForTextAwares.put(textAware.getId(), cacheKey);
	}

	/**
	 * Cancels the task of loading and displaying address for incoming <b>textAware</b>.
	 *
	 * @param textAware {@link TextAware} for which display task will be cancelled
	 */
	void cancelDisplayTaskFor(TextAware textAware) {
		cacheKeysForTextAwares.remove(textAware.getId());
	}

	void denyNetworkDownloads(boolean deny) {
		networkDenied.set(deny);
	}

	/** Pauses engine. All new "load&display" tasks won't be executed until AddressLoader is {@link #resume() resumed}. */
	void pause() {
		paused.set(true);
	}

	/** Resumes engine work. Paused "load&display" tasks will continue its work. */
	void resume() {
		synchronized (paused) {
			// Clears the flag and wakes threads waiting on the paused object's own monitor.
			paused.set(false);
			paused.notifyAll();
		}
	}

	/**
	 * Stops engine, cancels all running and scheduled display address tasks. Clears internal data.
	 */
	void stop() {
		((ExecutorService) taskExecutor).shutdownNow();
		// Forgets all view keys and locks. taskDistributor is left running, so submit and
		// fireCallback keep working after stop.
		cacheKeysForTextAwares.clear();
		synchronized (uriLocks) {
			uriLocks.clear();
		}
	}

	/**
	 * @return Task execution lock. Should be used to synchronize task execution
	 *         for resources called <b>address</b>.
	 */
	ReentrantLock getLockForCacheKey(String cacheKey) {
		synchronized (uriLocks) {
			ReentrantLock lock = uriLocks.get(cacheKey);
			if (lock == null) {
				lock = new ReentrantLock();
				uriLocks.put(cacheKey, lock);
			}
			return lock;
		}
	}

	/** Submits task to execution pool */
	void fireCallback(Runnable r) {
		// Runs on the distributor pool, not on the task pool that stop shuts down.
		taskDistributor.execute(r);
	}

	AtomicBoolean getPause() {
		return paused;
	}

	Object getPauseLock() {
		return pauseLock;
	}

	boolean isNetworkDenied() {
		return networkDenied.get();
	}

}
