/*
 * Fetches statistics for one track with a GET to the merge-track statistics URL. Unlike the
 * sibling track tasks, the track is identified by "traceid" rather than a car id, along with the
 * session and user ids and a start/end window. The reply's result is parsed straight into a
 * TrackInfo, and the class adds no post-processing.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * 获取轨迹信息
 */
public class GetMergeTrackStatiticsTask extends
        AppServerRequest<GetMergeTrackStatiticsTask.QueryParams, Void,
                GetMergeTrackStatiticsTask.ResJO> {

    public GetMergeTrackStatiticsTask(QueryParams queryParams,
                              AppServerTaskCallback<QueryParams, Void, ResJO> appServerTaskCallback) {
        super(Request.Method.GET, CarAppServerUrl.MERGE_TRACK_STATITICS, queryParams, true, ResJO.class,
                appServerTaskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "traceid")
        public String traceid;

        /**
         * Window bounds passed as long values with no check that start precedes end.
         */
        @QueryParam(key = "start")
        public long start;

        @QueryParam(key = "end")
        public long end;
    }

    public static class ResJO extends AppServerResJO {

        public TrackInfo result;

    }
}
