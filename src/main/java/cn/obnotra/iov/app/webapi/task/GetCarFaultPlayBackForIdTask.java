/*
 * GET request for fault playback addressed by a share id. It always sends authorization and reuses
 * the base task's CrashNode post-processing.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class GetCarFaultPlayBackForIdTask extends GetCarFaultPlayBackBaseTask<
        GetCarFaultPlayBackForIdTask.QueryParams, Void, GetCarFaultPlayBackBaseTask.ResJO> {

    public GetCarFaultPlayBackForIdTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET,
                CarAppServerUrl.FAULT_PLAYBACK_BY_Id,
                queryParams,
                true,
                ResJO.class,
                callback);
    }

    /**
     * Each field goes out under the key in its annotation, so shareId is sent as shareid, userId
     * as uid and sessionId as sid.
     */
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "shareid")
        public String shareId;
        @QueryParam(key = "cid")
        public String cid;
    }
}
