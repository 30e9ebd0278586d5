/*
 * Adapts response-handler events to a JsonTaskCallback, passing the query params and body object
 * the request was sent with alongside the parsed response. The final handle methods log and skip a
 * null task callback. They then call protected on* hooks that subclasses can override to change
 * dispatch.
 */
package cn.obnotra.iov.app.httpclient.json;

import cn.obnotra.iov.app.httpclient.task.HttpTaskCallback;
import cn.obnotra.iov.app.httpclient.util.MyJsonUtils;
import cn.obnotra.iov.app.util.Log;

import org.apache.http.Header;

public class JsonResponseHandlerCallbackImpl<QueryParams, BodyJO, ResponseJO>
        implements JsonResponseHandlerCallback<ResponseJO> {

    protected final JsonTaskCallback<QueryParams, BodyJO, ResponseJO> mTaskCallback;
    private final QueryParams mQueryParams;
    private final BodyJO mBodyJO;
    private final String mTag;

    public JsonResponseHandlerCallbackImpl(QueryParams queryParams, BodyJO bodyJO,
                                           JsonTaskCallback<QueryParams, BodyJO, ResponseJO> taskCallback,
                                           String tag) {
        mQueryParams = queryParams;
        mBodyJO = bodyJO;
        mTaskCallback = taskCallback;
        mTag = tag;
    }

    @Override
    public final void handleSuccess(int statusCode, Header[] headers, boolean hasParsedResponse,
                                    String responseString, ResponseJO jsonResponse) throws Throwable {
        // Exceptions from the task callback are not caught here; JsonResponseHandler turns them
        // into handleError.
        Log.d(mTag, "task success:\n" + MyJsonUtils.formatJsonString(responseString));
        if (mTaskCallback != null) {
            onSuccess(mTaskCallback, mQueryParams, mBodyJO, jsonResponse);
        }
    }

    protected void onSuccess(JsonTaskCallback<QueryParams, BodyJO, ResponseJO> taskCallback, QueryParams queryParams,
                             BodyJO bodyJO, ResponseJO jsonResponse) throws Throwable {
        taskCallback.onSuccess(queryParams, bodyJO, jsonResponse);
    }

    @Override
    public final void handleFailure(int statusCode, Header[] headers, boolean hasParsedResponse,
                                    String responseString, ResponseJO jsonResponse) throws Throwable {
        Log.d(mTag, "task failure:\n" + MyJsonUtils.formatJsonString(responseString));
        if (mTaskCallback != null) {
            onFailure(mTaskCallback, mQueryParams, mBodyJO, jsonResponse);
        }
    }

    protected void onFailure(JsonTaskCallback<QueryParams, BodyJO, ResponseJO> taskCallback, QueryParams queryParams,
                             BodyJO bodyJO, ResponseJO jsonResponse) throws Throwable {
        taskCallback.onFailure(queryParams, bodyJO, jsonResponse);
    }

    /**
     * An exception thrown here reaches handleError with status 0, via
     * JsonResponseHandler.onCancel.
     */
    @Override
    public final void handleCancel() throws Throwable {
        Log.d(mTag, "task cancel");
        if (mTaskCallback != null) {
            onCancel(mTaskCallback);
        }
    }

    /**
     * Only the generic HttpTaskCallback cancel hook is called; query params and body are not
     * passed.
     */
    protected void onCancel(HttpTaskCallback taskCallback) {
        taskCallback.onCancelled();
    }

    /**
     * Exceptions from onError are logged and swallowed, so error delivery never throws back into
     * the handler.
     */
    @Override
    public final void handleError(int statusCode, String responseString, Throwable t) {
        Log.e(mTag, "task error:\n" + statusCode + ", " + responseString, t);
        if (mTaskCallback != null) {
            try {
                onError(mTaskCallback, t);
            } catch (Throwable e) {
                Log.e(mTag, "task error:", e);
            }
        }
    }

    protected void onError(HttpTaskCallback taskCallback, Throwable t) {
        taskCallback.onError(t);
    }

    @Override
    public boolean acceptResp() {
        // With no task callback every response is refused, so the handler drops all events for
        // this request.
        final boolean accept = mTaskCallback != null && mTaskCallback.acceptResp();
        if (!accept) {
            Log.d("acceptResp", "response has ingnored: " + "callback=" + mTaskCallback);
        }
        return accept;
    }

    /**
     * The default treats every parsed response as successful; subclasses can override this to
     * inspect response fields and route to handleFailure.
     */
    @Override
    public boolean checkResponseSuccessful(ResponseJO jsonResponse) throws Throwable {
        return true;
    }
}
