/*
 * Adapts generic JSON response handling to the app server's reply envelope. A parsed reply counts
 * as success only if it is non-null and its isSuccess is true. Failures are routed to one of three
 * methods on the AppServerTaskCallback. Replies are dropped unless a task callback is present and
 * accepts them.
 */
package cn.obnotra.iov.app.httpclient.appserver;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.json.JsonResponseHandlerCallbackImpl;
import cn.obnotra.iov.app.httpclient.json.JsonTaskCallback;
import cn.obnotra.iov.app.util.Log;

final class AppServerResponseHandlerCallback<QueryParams, BodyJO, ResponseJO extends AppServerResJO>
        extends JsonResponseHandlerCallbackImpl<QueryParams, BodyJO, ResponseJO> {

    public AppServerResponseHandlerCallback(QueryParams queryParams, BodyJO body,
            AppServerTaskCallback<QueryParams, BodyJO, ResponseJO> requestHandleAndCallback, String tag) {
        super(queryParams, body, requestHandleAndCallback, tag);
    }

    @Override
    public boolean checkResponseSuccessful(ResponseJO responseJo) throws Throwable {
        return responseJo != null && responseJo.isSuccess();
    }

    @Override
    protected void onFailure(JsonTaskCallback<QueryParams, BodyJO, ResponseJO> requestHandleAndCallback,
            QueryParams queryParams, BodyJO body, ResponseJO responseJo) throws Throwable {
        // The constructor takes only an AppServerTaskCallback, so this cast relies on the
        // superclass passing back that same callback.
        AppServerTaskCallback<QueryParams, BodyJO, ResponseJO> appServerRequestHandleAndCallback = 
                (AppServerTaskCallback<QueryParams, BodyJO, ResponseJO>) requestHandleAndCallback;
        // The timestamp check comes first, so a reply flagged both ways reaches only
        // onTimestampInvalid; the generic onFailure is reached only when neither flag is set.
        if (responseJo.isTimestampInvalid()) {
            appServerRequestHandleAndCallback.onTimestampInvalid(responseJo.getMsg());
        } else if (responseJo.isChecksumInvalid()) {
            appServerRequestHandleAndCallback.onChecksumInvalid();
        } else {
            appServerRequestHandleAndCallback.onFailure(queryParams, body, responseJo);
        }
    }

    @Override
    public boolean acceptResp() {
        // A null callback counts as not accepting, so the reply is ignored and logged rather than
        // delivered.
        boolean acceptResp = mTaskCallback != null && mTaskCallback.acceptResp();
        if (!acceptResp) {
            Log.d("acceptResp", "response has ingnored: callback=" + mTaskCallback);
        }
        return acceptResp;
    }

}
