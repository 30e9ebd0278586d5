/*
 * Sends a GET with no body to the car app server's collect URL. User, session, track, merge flag
 * and cid go as query parameters, and the reply is parsed into the plain AppServerResJO envelope.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class CollectTrackTask extends AppServerRequest<
        CollectTrackTask.QueryParams, Void,
        AppServerResJO> {

    public CollectTrackTask(QueryParams queryParams,
                            AppServerTaskCallback<QueryParams, Void, AppServerResJO> taskCallback) {
        super(Method.GET, CarAppServerUrl.GET_COLLECT, queryParams, true, AppServerResJO.class, taskCallback);
    }

    /**
     * Keys uid, sid, traceid, ismerge and cid name the query parameters; only userId and sessionId
     * differ from their keys.
     */
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "traceid")
        public String traceid;
        /**
         * A primitive int, so it holds 0 when the caller does not set it.
         */
        @QueryParam(key = "ismerge")
        public int ismerge;
        @QueryParam(key = "cid")
        public String cid;
    }
}
