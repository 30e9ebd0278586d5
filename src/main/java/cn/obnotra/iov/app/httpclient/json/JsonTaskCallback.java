/*
 * Typed success and failure hooks that get the request's query params and body back together with
 * the parsed response; cancel and error come from HttpTaskCallback.
 */
package cn.obnotra.iov.app.httpclient.json;

import cn.obnotra.iov.app.httpclient.task.HttpTaskCallback;

public interface JsonTaskCallback<QueryParams, BodyJO, ResponseJO> extends HttpTaskCallback {

    void onSuccess(QueryParams queryParams, BodyJO body, ResponseJO response);

    /**
     * Gets the same three values as onSuccess, so a failure can be matched to the request that
     * caused it.
     */
    void onFailure(QueryParams queryParams, BodyJO body, ResponseJO response);

    /**
     * Returning false drops the response (e.g. once the screen is gone).
     */
    default boolean acceptResp() {
        return true;
    }
}
