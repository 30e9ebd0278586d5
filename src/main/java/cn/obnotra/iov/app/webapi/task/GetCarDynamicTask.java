/*
 * Describes the journey-points request as an AppServerRequest. The constructor fixes a GET to
 * JOURNEY_POINTS_V45 and hands over the QueryParams, the ResJO class to decode into and the
 * callback that receives the outcome. The @QueryParam keys become the query names, not the Java
 * field names, so userId travels as uid and sessionId as sid.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * The car's journey points since start (seconds); start null = the current journey.
 */
public class GetCarDynamicTask extends AppServerRequest<GetCarDynamicTask.QueryParams, Void, GetCarDynamicTask.ResJO> {

    public GetCarDynamicTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // JOURNEY_POINTS_V45 is read when the constructor runs, so the URL must be set up before
        // any task is built.
        super(Method.GET, CarAppServerUrl.JOURNEY_POINTS_V45, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
        @QueryParam(key = "start")
        public Long start;
    }

    public static class ResJO extends AppServerResJO {
    }
}
