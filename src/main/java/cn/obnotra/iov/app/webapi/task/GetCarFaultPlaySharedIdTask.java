/*
 * POST request that sends a car id and time in a JSON body and the user and session ids in the
 * query. It reads back an id and a url from the FAULT_PLAYBACK_SHARE endpoint. It extends
 * AppServerRequest directly, so none of the CrashNode post-processing applies.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class GetCarFaultPlaySharedIdTask extends AppServerRequest<GetCarFaultPlaySharedIdTask.QueryParams,
        GetCarFaultPlaySharedIdTask.BodyJO, GetCarFaultPlaySharedIdTask.ResJO> {

    public GetCarFaultPlaySharedIdTask(QueryParams queryParams, BodyJO bodyJO,
                                       AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        // Unlike the GET playback tasks, this passes bodyJO as the request body, the extra
        // argument before ResJO.class.
        super(Method.POST, CarAppServerUrl.FAULT_PLAYBACK_SHARE, queryParams, true, bodyJO, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * time is primitive, so a body built without setting it carries 0.
     */
    public static class BodyJO {
        public String cid;
        public long time;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;
    }

    public static class Result {
        public String id;
        public String url;
    }
}
