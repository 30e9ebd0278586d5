/*
 * Passes each request straight to the RequestExecutor given at construction, with no queue
 * between. Whether the call waits for the response depends on that executor. A null executor is
 * rejected.
 */
package cn.obnotra.iov.httpclient.volley;

import com.android.volley.Request;
import com.android.volley.RequestExecutor;

class SyncVolleyClient implements VolleyClient {

    private final RequestExecutor mRequestExecutor;

    public SyncVolleyClient(RequestExecutor requestExecutor) {
        if (requestExecutor == null) {
            throw new NullPointerException("requestExecutor param is null");
        }
        this.mRequestExecutor = requestExecutor;
    }

    @Override
    public void request(Request request) {
        mRequestExecutor.execute(request);
    }
}
