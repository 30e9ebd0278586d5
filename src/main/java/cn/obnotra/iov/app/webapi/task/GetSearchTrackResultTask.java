/*
 * Searches a car's trips by time range and address through a GET AppServerRequest. Its uid, sid,
 * cid, start, end, address and param keys come from QueryParam annotations. The reply gives a
 * Result with a param string, a list of TrackListData and a total. The callback type is
 * MyAppServerGetTaskCallback rather than AppServerTaskCallback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

public class GetSearchTrackResultTask
        extends AppServerRequest<GetSearchTrackResultTask.QueryParams,
        Void,
        GetSearchTrackResultTask.ResJO> {

    public GetSearchTrackResultTask(QueryParams queryParams,
                                    final MyAppServerGetTaskCallback<QueryParams,
                                            ResJO> callback) {
        super(Request.Method.GET,
                CarAppServerUrl.GET_SEARCH_TRACK_LIST,
                queryParams,
                true,
                ResJO.class,
                callback);
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String carId;
        /**
         * startTime and endTime are boxed Longs, so they can be left null, unlike the primitive
         * fields in other requests; the request builder decides how a null is sent.
         */
        @QueryParam(key = "start")
        public Long startTime;
        @QueryParam(key = "end")
        public Long endTime;
        @QueryParam(key = "address")
        public String address;
        @QueryParam(key = "param")
        public String param;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String param;
            public ArrayList<TrackListData> tracelist;
            /**
             * total is read from the reply, not computed from tracelist, so code should not assume
             * it equals tracelist.size().
             */
            public int total;
        }
    }
}
