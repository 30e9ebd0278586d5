/*
 * Asks the server to merge several driving traces into one. The caller's uid and sid go in the
 * query, and the car id with its list of traces goes in the POST body. The reply's result gives
 * the id of the merged trace.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.MergeTrackData;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

public class MergeTrackTask extends AppServerRequest<MergeTrackTask.QueryParams, MergeTrackTask.BodyJO, MergeTrackTask.ResJO> {

    public MergeTrackTask(QueryParams queryParams, BodyJO postBodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        // Same endpoint family as the preview task, but this one creates the merged trace instead
        // of only previewing it.
        super(Method.POST, CarAppServerUrl.CREATE_MERGE, queryParams, true, postBodyJO, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
        /**
         * Each MergeTrackData describes one trace to be merged; the order of the list is sent as
         * given.
         */
        public List<MergeTrackData> traces;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String traceid; //合并轨迹后的轨迹id
        }
    }
}
