/*
 * Sends each Volley request without waiting by adding it to the RequestQueue given at
 * construction. A null queue is rejected at once.
 */
package cn.obnotra.iov.httpclient.volley;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

class AsyncVolleyClient implements VolleyClient {

    private final RequestQueue mRequestQueue;

    public AsyncVolleyClient(RequestQueue requestQueue) {
        if (requestQueue == null) {
            throw new NullPointerException("requestQueue param is null");
        }
        this.mRequestQueue = requestQueue;
    }

    @Override
    public void request(Request<?> request) {
        mRequestQueue.add(request);
    }
}
