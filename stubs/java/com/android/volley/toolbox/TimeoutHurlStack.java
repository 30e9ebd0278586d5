/*
 * Stand-in for the app's Volley fork HurlStack (not served on Maven Central), whose
 * setConnectTimeout the served Volley 1.2.1 HurlStack lacks: a HurlStack that applies its own
 * connect timeout, while the read timeout stays the request's timeout.
 */
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;

import java.io.IOException;
import java.net.HttpURLConnection;

public class TimeoutHurlStack extends HurlStack {
    private int mConnectTimeoutMs;

    public void setConnectTimeout(int timeoutMs) {
        mConnectTimeoutMs = timeoutMs;
    }

    // Runs after the stack has set the request's timeout and before the connection opens.
    @Override
    void setConnectionParametersForRequest(HttpURLConnection connection, Request<?> request)
            throws IOException, AuthFailureError {
        if (mConnectTimeoutMs > 0) {
            connection.setConnectTimeout(mConnectTimeoutMs);
        }
        super.setConnectionParametersForRequest(connection, request);
    }
}
