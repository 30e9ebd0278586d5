/*
 * Sends GET and POST requests to the app server through AsyncHttpClientHelper. When asked, it
 * first rewrites the query params to add a checksum, and it attaches headers built from the shared
 * header params. Any throwable raised while preparing or sending goes to
 * AsyncHttpClientHelper.onRequestError, and is logged under the tag only when that call returns
 * false. Neither method throws; on failure each returns a handle wrapping null.
 */
package cn.obnotra.iov.app.httpclient.appserver;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerUtils;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientHelper;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientTaskHandle;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.Log;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;

import java.util.Map;

final class AppServerRequestHelper {

    public static AsyncHttpClientTaskHandle get(boolean isHttps, boolean toCalculateChecksum,
            String url, Map<String, String> params, ResponseHandlerInterface responseHandler,
            String tag, AppServerRequestHeaderParams appServerRequestHeaderParams) {
        try {
            // A null or empty map skips the checksum step and is sent unchanged, even when a
            // checksum was requested.
            if (params != null && params.size() > 0 && toCalculateChecksum) {
                params = AppServerUtils.processQueryParamsWithChecksum(params);
            }
            return AsyncHttpClientHelper.get(isHttps, url, params, responseHandler, tag,
                    AppServerUtils.createRequestHeaders(appServerRequestHeaderParams));
        } catch (Throwable t) {
            if (!AsyncHttpClientHelper.onRequestError(responseHandler, t)) {
                Log.e(tag, url, t);
            }
        }
        return new AsyncHttpClientTaskHandle(null);
    }

    public static AsyncHttpClientTaskHandle post(boolean isHttps, boolean toCalculateChecksum,
            String url, Map<String, String> queryParams, Object body,
            AsyncHttpResponseHandler responseHandler, String tag,
            AppServerRequestHeaderParams appServerRequestHeaderParams) {
        try {
            // The body is serialized before the checksum step so that the POST checksum can cover
            // the JSON text as well as the query params.
            String jsonParams = MyJsonUtils.beanToJson(body);
            // Unlike get, an empty but non-null map is still processed here, so a POST with no
            // query params can still carry a checksum.
            if (queryParams != null && toCalculateChecksum) {
                queryParams = AppServerUtils.processQueryParamsWithChecksum(queryParams, jsonParams);
            }
            return AsyncHttpClientHelper.postJson(isHttps, url, queryParams, jsonParams,
                    responseHandler, tag, AppServerUtils.createRequestHeaders(appServerRequestHeaderParams));
        } catch (Throwable t) {
            if (!AsyncHttpClientHelper.onRequestError(responseHandler, t)) {
                Log.e(tag, url, t);
            }
        }
        return new AsyncHttpClientTaskHandle(null);
    }

}
