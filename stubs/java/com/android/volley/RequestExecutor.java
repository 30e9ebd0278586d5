/*
 * Stand-in for com.android.volley.RequestExecutor of the app's Volley fork (not served on Maven
 * Central): runs one request on the calling thread through a Network and delivers the result
 * there, the synchronous counterpart of RequestQueue.
 */
package com.android.volley;

public class RequestExecutor {
    private final Cache mCache;
    private final Network mNetwork;

    public RequestExecutor(Cache cache, Network network) {
        mCache = cache;
        mNetwork = network;
    }

    @SuppressWarnings("unchecked")
    public void execute(Request request) {
        if (request.isCanceled()) {
            return;
        }
        Response response;
        try {
            NetworkResponse networkResponse = mNetwork.performRequest(request);
            response = request.parseNetworkResponse(networkResponse);
        } catch (VolleyError e) {
            request.deliverError(request.parseNetworkError(e));
            return;
        } catch (Exception e) {
            request.deliverError(new VolleyError(e));
            return;
        }
        if (response.isSuccess()) {
            if (request.shouldCache() && response.cacheEntry != null) {
                mCache.put(request.getCacheKey(), response.cacheEntry);
            }
            request.markDelivered();
            request.deliverResponse(response.result);
        } else {
            request.deliverError(response.error);
        }
    }
}
