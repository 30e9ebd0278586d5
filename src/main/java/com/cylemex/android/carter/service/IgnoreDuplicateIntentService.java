/*
 * Runs started requests one at a time on its own worker thread and skips a new request when
 * isDuplicateRequest matches it to one still waiting in the queue. onStartCommand, on the main
 * thread, adds a Work to mPendingWorks and posts one message. The worker's handler takes the
 * oldest Work, runs onHandleIntent and then calls stopSelf with that Work's start id. Both threads
 * share mPendingWorks under its own lock. onCreate must run before onStartCommand, because it
 * creates the handler that onStartCommand posts to.
 */
package com.cylemex.android.carter.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import java.util.LinkedList;

/**
 * An IntentService that drops a request when an equal one (isDuplicateRequest) is still waiting
 * in its queue. Requests run one at a time on a worker thread; the service stops when the queue is
 * empty.
 */
public abstract class IgnoreDuplicateIntentService extends Service {

    /**
     * Used only to name the worker thread.
     */
    private final String mName;
    /**
     * Volatile because onCreate sets these and other methods read them later.
     */
    private volatile Looper mServiceLooper;
    private volatile Handler mServiceHandler;
    /** Requests not started yet; guarded by itself. */
    private final LinkedList<Work> mPendingWorks = new LinkedList<>();

    private static final class Work {
        final Intent intent;
        /**
         * Not final: when a duplicate is dropped, its start id is moved onto the last waiting
         * Work.
         */
        int startId;

        Work(Intent intent, int startId) {
            this.intent = intent;
            this.startId = startId;
        }
    }

    public IgnoreDuplicateIntentService(String name) {
        mName = name;
    }

    /** The worker thread is named after the class. */
    public IgnoreDuplicateIntentService() {
        mName = getClass().getSimpleName();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The looper only exists once the thread has started, so start comes before getLooper.
        HandlerThread thread = new HandlerThread("IntentService[" + mName + "]");
        thread.start();
        mServiceLooper = thread.getLooper();
        mServiceHandler = new Handler(mServiceLooper) {
            @Override
            public void handleMessage(Message msg) {
                Work work;
                // Polled under the lock because onStartCommand adds to the list from the main
                // thread.
                synchronized (mPendingWorks) {
                    work = mPendingWorks.poll();
                }
                if (work != null) {
                    onHandleIntent(work.intent);
                    // stopSelf(startId) stops the service only if no later start id was issued.
                    // For example, starts 1, 2 and 3 where 3 duplicates 1 leave [w1(1), w2(3)]:
                    // stopSelf(1) keeps the service alive, and stopSelf(3) after w2 stops it.
                    stopSelf(work.startId);
                }
            }
        };
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        synchronized (mPendingWorks) {
            // Only waiting Works are compared; the one being handled was already polled out of the
            // list.
            for (Work work : mPendingWorks) {
                if (isDuplicateRequest(intent, work.intent)) {
                    // The last waiting request now stands for this start too.
                    mPendingWorks.getLast().startId = startId;
                    return START_NOT_STICKY;
                }
            }
            mPendingWorks.add(new Work(intent, startId));
        }
        // One message per added Work, so each message polls exactly one Work.
        mServiceHandler.sendEmptyMessage(0);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Ends the worker thread's loop; Works still in the list are not run.
        mServiceLooper.quit();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Runs on the worker thread, one request at a time. */
    protected abstract void onHandleIntent(Intent intent);

    /** True when newIntent asks for the same work as the waiting runningIntent. */
    protected boolean isDuplicateRequest(Intent newIntent, Intent runningIntent) {
        // By default nothing counts as a duplicate, so every request runs.
        return false;
    }

    /** Same action (both without one counts as the same). */
    protected static boolean isDuplicateAction(Intent newIntent, Intent runningIntent) {
        if (newIntent == null || runningIntent == null) {
            return false;
        }
        String a = newIntent.getAction();
        String b = runningIntent.getAction();
        // A null action matches only another null action, and equals covers the rest.
        return a == null ? b == null : a.equals(b);
    }
}
