/*
 * Fetches one page of the track list for a car with a GET to the merge-track list URL. The query
 * carries the user and session ids, the car id under "cid" and a paging value under "param". The
 * reply holds another paging value and a list of TrackListData entries.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.List;

/**
 * 获取行驶轨迹列表
 */
public class GetMergeTrackListTask extends AppServerRequest<GetMergeTrackListTask.QueryParams, Void,
        GetMergeTrackListTask.ResJO> {

    /**
     * Takes a MyAppServerTaskCallback, not the AppServerTaskCallback used by the sibling tasks,
     * and passes it to the base constructor unchanged.
     */
    public GetMergeTrackListTask(QueryParams queryParams,
                                 MyAppServerTaskCallback<QueryParams, Void,
                                 GetMergeTrackListTask.ResJO> appServerTaskCallback) {
        super(Request.Method.GET, CarAppServerUrl.GET_MERGE_TRACK_LIST, queryParams, true, ResJO
                .class, appServerTaskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "cid")
        public String carId;

        /**
         * Paging value sent to the server; when it is null, the request carries no page position
         * from this class.
         */
        @QueryParam(key = "param")
        public String param;
    }

    public static class ResJO extends AppServerResJO {

        public Result result;

        public static class Result {
            /**
             * Paging value the server returns alongside this page of tracelist.
             */
            public String param;
            public List<TrackListData> tracelist;
        }
    }
}
