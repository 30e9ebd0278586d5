/*
 * Shared entry point that sets up an EnhancedRequest and sends it through the Volley client picked
 * by the async flag. Each call overwrites the request's retry policy and optionally attaches a
 * post-processor, then gets the cached client from the factory.
 */
package cn.obnotra.iov.httpclient.volley;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

public final class VolleyRequestManager {

    private volatile static VolleyRequestManager sInstance;

    private VolleyRequestManager() {
    }

    public static VolleyRequestManager getInstance() {
        // Double-checked locking: the volatile field is read once into a local, and read again
        // under the class lock before creating the instance.
        VolleyRequestManager localRef = sInstance;
        if (localRef == null) {
            synchronized (VolleyRequestManager.class) {
                localRef = sInstance;
                if (localRef == null) {
                    sInstance = localRef = new VolleyRequestManager();
                }
            }
        }
        return localRef;
    }

    public <QueryParamsT, BodyT, ResponseT> void execute(boolean async,
            EnhancedRequest<QueryParamsT, BodyT, ResponseT> request,
            ResponsePostProcessor<QueryParamsT, BodyT, ResponseT> postProcessor) {
        // DefaultRetryPolicy(timeoutMs, maxRetries, backoff): 30000 + 15000 = 45000 ms per
        // attempt, 0 retries, multiplier 1. This replaces any policy already on the request.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000 + 15 * 1000, 0, 1f));
        // A null post-processor leaves whatever the request already holds.
        if (postProcessor != null) {
            request.setResponsePostProcessor(postProcessor);
        }
        VolleyClient client = VolleyClientFactory.getInstance().create(async);
        client.request(request);
    }

}
