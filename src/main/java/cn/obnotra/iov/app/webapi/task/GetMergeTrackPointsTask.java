/*
 * Fetches the track points recorded for one car between two moments with a GET to the merge-point
 * URL. The query sends the user and session ids, the car id and long start/end bounds, all through
 * @QueryParam keys. The parsed reply wraps the list of Points inside result, and no
 * post-processing is attached.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.track.data.Points;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.List;

/**
 * 获取某个时间段内的轨迹点
 */
public class GetMergeTrackPointsTask extends AppServerRequest<GetMergeTrackPointsTask.QueryParams
        , Void, GetMergeTrackPointsTask.ResJO> {
    public GetMergeTrackPointsTask(QueryParams queryParams, AppServerTaskCallback<QueryParams,
            Void, ResJO> appServerTaskCallback) {
        // GET with no body; ResJO.class is the type the base request parses the reply into.
        super(Request.Method.GET, CarAppServerUrl.MERGE_POINT, queryParams, true, ResJO.class,
                appServerTaskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "cid")
        public String cid;

        /**
         * Bounds of the time window as long values, sent under "start" and "end"; this class
         * applies no range check.
         */
        @QueryParam(key = "start")
        public long start;

        @QueryParam(key = "end")
        public long end;
    }

    public static class ResJO extends AppServerResJO {

        public Result result;

        public static class Result {
            /**
             * List of points in the window, as it arrives in the server's JSON.
             */
            public List<Points> pointlist;
        }
    }
}
