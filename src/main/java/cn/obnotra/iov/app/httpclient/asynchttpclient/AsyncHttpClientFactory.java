/*
 * Hands out one shared async client and one shared sync client, each created once with a 45-second
 * timeout (45 * 1000 ms), so a setting changed on either affects every caller.
 */
package cn.obnotra.iov.app.httpclient.asynchttpclient;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.SyncHttpClient;

public final class AsyncHttpClientFactory {
    private static final AsyncHttpClient sAsyncHttpClient = new AsyncHttpClient();
    private static final SyncHttpClient sSyncHttpClient = new SyncHttpClient();
    static {
        sAsyncHttpClient.setTimeout(45 * 1000);
        sSyncHttpClient.setTimeout(45 * 1000);
    }

    public static AsyncHttpClient create(boolean async) {
        return async ? sAsyncHttpClient : sSyncHttpClient;
    }

    private AsyncHttpClientFactory() {
    }
}
