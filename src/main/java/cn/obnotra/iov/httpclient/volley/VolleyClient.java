package cn.obnotra.iov.httpclient.volley;

import com.android.volley.Request;

/**
 * Runs a Volley request, either queued or on the calling thread.
 */
interface VolleyClient {
    void request(Request<?> request);
}
