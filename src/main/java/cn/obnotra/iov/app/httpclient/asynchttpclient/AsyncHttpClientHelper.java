/*
 * Sends GET and POST requests through the shared clients and wraps each request in a task handle.
 * Failures before a request starts never propagate. They go to the response handler as a failure
 * with status 0, or are logged when there is no handler. The caller then gets a handle with no
 * request behind it, which reports finished and cancelled. postJson builds a UTF-8 JSON entity and
 * delegates to post.
 */
package cn.obnotra.iov.app.httpclient.asynchttpclient;

import cn.obnotra.iov.app.httpclient.util.HttpClientUtils;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.httpclient.util.http.entity.ContentType;
import cn.obnotra.iov.app.util.Log;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

public final class AsyncHttpClientHelper {
    private static final String ERROR_MSG_URL_IS_EMPTY = "url is empty";

    private static final String CONTENT_TYPE_APPLICATION_JSON = ContentType.APPLICATION_JSON.toString();

    public static AsyncHttpClientTaskHandle get(boolean async, String url, Map<String, String> queryParams,
                                                ResponseHandlerInterface responseHandler, String requestTag,
                                                Header[] headers) {
        try {
            // A null or empty URL is rejected here and reported through the catch below, like any
            // other failure.
            if (url == null || url.length() < 1) throw new IllegalArgumentException(ERROR_MSG_URL_IS_EMPTY);
            final RequestHandle requestHandle;
            // Empty params send the URL unchanged; otherwise the client receives them as
            // RequestParams, and the log shows the URL with the query string appended.
            if (queryParams == null || queryParams.size() < 1) {
                Log.d(requestTag, "GET:" + url);
                requestHandle = AsyncHttpClientFactory.create(async).get(null, url, headers, null, responseHandler);
            } else {
                final RequestParams requestParams = new RequestParams(queryParams);
                Log.d(requestTag, "GET:" + HttpClientUtils.getUrlWithQueryString(true, url, requestParams));
                requestHandle = AsyncHttpClientFactory.create(async).get(null, url, headers, requestParams, responseHandler);
            }
            return new AsyncHttpClientTaskHandle(requestHandle);
        } catch (Throwable e) {
            if (!onRequestError(responseHandler, e)) {
                Log.e(requestTag, url, e);
            }
        }
        return new AsyncHttpClientTaskHandle(null);
    }

    public static AsyncHttpClientTaskHandle post(boolean async, String url, Map<String, String> queryParams,
                                                 HttpEntity entity, String contentType, ResponseHandlerInterface responseHandler,
                                                 String requestTag, Header[] headers) {
        try {
            if (url == null || url.length() < 1) throw new IllegalArgumentException(ERROR_MSG_URL_IS_EMPTY);
            // For POST the params are appended to the URL here, because the request body carries
            // the entity rather than the params.
            String urlWithQueryString = url;
            if (queryParams != null && queryParams.size() >= 1) {
                final RequestParams requestParams = new RequestParams(queryParams);
                urlWithQueryString = HttpClientUtils.getUrlWithQueryString(true, url, requestParams);
            }
            Log.d(requestTag, "POST:" + urlWithQueryString);
            final RequestHandle requestHandle = AsyncHttpClientFactory.create(async).post(null, urlWithQueryString, headers,
                    entity, contentType, responseHandler);
            return new AsyncHttpClientTaskHandle(requestHandle);
        } catch (Throwable e) {
            if (!onRequestError(responseHandler, e)) {
                Log.e(requestTag, url, e);
            }
        }
        return new AsyncHttpClientTaskHandle(null);
    }

    public static AsyncHttpClientTaskHandle postJson(boolean async, String url, Map<String, String> queryParams,
                                                     String jsonString, ResponseHandlerInterface responseHandler,
                                                     String requestTag, Header[] headers) {
        try {
            // The URL check happens in post, after this log line; post catches its own errors, so
            // this catch only sees failures in logging and entity creation.
            Log.d(requestTag, "POST:" + url + "\n" + MyJsonUtils.formatJsonString(jsonString));
            final StringEntity entity = new StringEntity(jsonString, "UTF-8");
            entity.setContentType(CONTENT_TYPE_APPLICATION_JSON);
            return post(async, url, queryParams, entity, CONTENT_TYPE_APPLICATION_JSON, responseHandler, requestTag, headers);
        } catch (Throwable e) {
            if (!onRequestError(responseHandler, e)) {
                Log.e(requestTag, url, e);
            }
        }
        return new AsyncHttpClientTaskHandle(null);
    }

    /**
     * Returns true when the failure was delivered to the handler, so callers log only when no
     * handler was told.
     */
    public static boolean onRequestError(ResponseHandlerInterface responseHandler, Throwable t) {
        if (responseHandler != null) {
            responseHandler.sendFailureMessage(0, null, null, t);
            return true;
        }
        return false;
    }
}
