/*
 * Requests driving-behaviour statistics for one car over a time window. A GET goes to the
 * merge-track drive-action URL, with the user and session ids, the car id and start/end bounds as
 * query keys. The reply is parsed into ResJO, whose result is a single DriveActionStatisticsData.
 * The class adds no post-processing of its own.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.track.data.DriveActionStatisticsData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * 获取行驶轨迹驾驶行为信息
 */
public class GetMergeTrackDriveActionTask extends AppServerRequest<GetMergeTrackDriveActionTask.QueryParams
        , Void, GetMergeTrackDriveActionTask.ResJO> {

    public GetMergeTrackDriveActionTask(QueryParams queryParams, AppServerTaskCallback<QueryParams,
            Void, ResJO> appServerTaskCallback) {
        // No body type is used, so the request carries only the annotated query fields.
        super(Request.Method.GET, CarAppServerUrl.MERGE_TRACK_DRIVE_ACTION, queryParams, true, ResJO.class, appServerTaskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "cid")
        public String cid;

        /**
         * The window bounds are plain long values; the class does not check that start comes
         * before end.
         */
        @QueryParam(key = "start")
        public long start;

        @QueryParam(key = "end")
        public long end;
    }

    public static class ResJO extends AppServerResJO {

        public DriveActionStatisticsData result;

    }
}
