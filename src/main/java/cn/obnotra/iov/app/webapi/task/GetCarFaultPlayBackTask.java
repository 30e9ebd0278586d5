/*
 * GET request for a car's fault playback at a given time. It has the same authorization and
 * CrashNode post-processing as the share-id variant.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class GetCarFaultPlayBackTask extends GetCarFaultPlayBackBaseTask<
        GetCarFaultPlayBackTask.QueryParams, Void, GetCarFaultPlayBackBaseTask.ResJO> {

    public GetCarFaultPlayBackTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, CarAppServerUrl.FAULT_PLAYBACK, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * A primitive long, so an unset time holds 0 and is never null, unlike the other String
         * keys.
         */
        @QueryParam(key = "time")
        public long time;
        @QueryParam(key = "cid")
        public String cid;
    }
}
