/*
 * Base for GET tasks that return a JSON object. execute builds a response handler for the second
 * type argument and adds app-server headers when mHeaderParams is set. It then sends the map from
 * processQueryParams to getUrl through AsyncHttpClientHelper. Any exception during setup is passed
 * to the callback through HttpTaskUtils.handleTaskError, and execute returns a handle with no
 * request behind it.
 */
package cn.obnotra.iov.app.httpclient.json;

import cn.obnotra.iov.app.httpclient.appserver.AppServerRequestHeaderParams;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerUtils;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientHelper;
import cn.obnotra.iov.app.httpclient.asynchttpclient.AsyncHttpClientTaskHandle;
import cn.obnotra.iov.app.httpclient.task.HttpTask;
import cn.obnotra.iov.app.httpclient.task.HttpTaskHandle;
import cn.obnotra.iov.app.httpclient.task.HttpTaskUtils;
import cn.obnotra.iov.app.httpclient.util.HttpClientUtils;

import org.apache.http.Header;

public abstract class JsonGetTask<QueryParams, ResponseJO> implements HttpTask<QueryParams> {
    private static final String TAG = JsonGetTask.class.getSimpleName();

    protected AppServerRequestHeaderParams mHeaderParams;

    @Override
    public boolean hasResponse() {
        // Always true here, so the handler parses every successful body into ResponseJO.
        return true;
    }

    public final HttpTaskHandle execute(final boolean async, final QueryParams queryParams,
                                        final JsonGetTaskCallback<QueryParams, ResponseJO> callback) {
        final String requestTag = HttpTaskUtils.genTaskTag(this);
        try {
            // Index 1 selects ResponseJO, the second type argument of JsonGetTask.
            final Class<ResponseJO> responseJOClass = HttpClientUtils.getParameterizedTypeClass(this, 1);

            // A GET has no body, so the body slot handed to the callback is null.
            final JsonResponseHandlerCallback<ResponseJO> responseHandlerCallback = new JsonResponseHandlerCallbackImpl(
                    queryParams, null, callback, requestTag);

            final JsonResponseHandler<ResponseJO> responseHandler
                    = new JsonResponseHandler<ResponseJO>(hasResponse(), responseJOClass, responseHandlerCallback, requestTag);

            final Header[] headers;
            // Headers are sent only when header params were set; otherwise null is passed to the
            // helper.
            if (mHeaderParams != null) {
                headers = AppServerUtils.createRequestHeaders(mHeaderParams);
            } else {
                headers = null;
            }

            return AsyncHttpClientHelper.get(async, getUrl(), processQueryParams(queryParams), responseHandler,
                    requestTag, headers);
        } catch (Throwable e) {
            HttpTaskUtils.handleTaskError(TAG, "task error:", e, callback);
        }
        return new AsyncHttpClientTaskHandle(null);
    }

}
