/*
 * POSTs an activity id, BodyJO.actid, to DiscoveryServerUrl.ZAN_ACTIVITY through AppServerRequest.
 * The user and session ids go as annotated query parameters, and a plain AppServerResJO is
 * returned to the callback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

public class ZanActivityTask extends AppServerRequest<ZanActivityTask.QueryParams, ZanActivityTask.BodyJO, AppServerResJO> {

    /**
     * Adds only the method, the URL, a fixed true flag and the response class to what the caller
     * passes.
     */
    public ZanActivityTask(QueryParams queryParams, BodyJO bodyJO,
                           AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, DiscoveryServerUrl.ZAN_ACTIVITY, queryParams, true, bodyJO, AppServerResJO.class,
                callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        @QueryParam(key = "actid")
        public long actid;
    }
}
