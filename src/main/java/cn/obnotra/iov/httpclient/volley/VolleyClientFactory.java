/*
 * Builds the Volley clients and keeps them for reuse, one that queues requests and one that runs
 * them through an executor. Each client is created on its first request, and later calls get the
 * same object. Both are backed by a TimeoutHurlStack with the same connect timeout, a BasicNetwork
 * and NoCache, so responses are never served from a cache.
 */
package cn.obnotra.iov.httpclient.volley;

import com.android.volley.RequestExecutor;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.TimeoutHurlStack;
import com.android.volley.toolbox.NoCache;

final class VolleyClientFactory {

    /**
     * 10 * 1000 = 10000, passed to setConnectTimeout on both the queue stack and the executor
     * stack.
     */
    private static final int CONNECT_TIMEOUT = 10 * 1000;

    private static VolleyClientFactory sInstance;

    /**
     * Static cache filled on the first create(true) and reused after that. The getter has no lock
     * of its own and depends on create being synchronized on the single factory instance.
     */
    private static VolleyClient mAsyncClient;

    private static VolleyClient mSyncClient;

    private VolleyClientFactory() {
    }

    public synchronized VolleyClient create(boolean async) {
        return async ? getAsyncClient() : getSyncClient();
    }

    private VolleyClient getAsyncClient() {
        if (mAsyncClient == null) {
            mAsyncClient = new AsyncVolleyClient(newRequestQueue());
        }
        return mAsyncClient;
    }

    /**
     * Same lazy pattern as the async getter, guarded by the same create lock.
     */
    private VolleyClient getSyncClient() {
        if (mSyncClient == null) {
            mSyncClient = new SyncVolleyClient(newRequestExecutor());
        }
        return mSyncClient;
    }

    /**
     * @return 同步请求的 RequestExecutor
     */
    private static RequestExecutor newRequestExecutor() {
        TimeoutHurlStack stack = new TimeoutHurlStack();
        stack.setConnectTimeout(CONNECT_TIMEOUT);
        BasicNetwork network = new BasicNetwork(stack);
        NoCache cache = new NoCache();
        return new RequestExecutor(cache, network);
    }

    /**
     * @return 已启动的异步请求 RequestQueue
     */
    private static RequestQueue newRequestQueue() {
        TimeoutHurlStack stack = new TimeoutHurlStack();
        stack.setConnectTimeout(CONNECT_TIMEOUT);
        BasicNetwork network = new BasicNetwork(stack);
        NoCache cache = new NoCache();
        RequestQueue requestQueue = new RequestQueue(cache, network);
        // The queue must be started before any request is added, because its dispatchers only run
        // after start().
        requestQueue.start();
        return requestQueue;
    }

    /**
     * Synchronized on the class, which is a different lock from the instance-level one on create.
     */
    public static synchronized VolleyClientFactory getInstance() {
        if (sInstance == null) {
            sInstance = new VolleyClientFactory();
        }
        return sInstance;
    }
}
