/*
 * Fetches the recorded position points of one car from the car app server by GET, returning them
 * as a list of TrackPoint. The car is chosen by carId, sent under the key cid, and the range by
 * the start and end values.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.TrackPoint;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class GetTrackPointsTask extends AppServerRequest<GetTrackPointsTask.QueryParams, Void,
        GetTrackPointsTask.ResJO> {
    public GetTrackPointsTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void,
            ResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_CAR_TRACK_POINTS, queryParams, true, ResJO.class,
                callback);
    }

    public static final class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "cid")
        public String carId;
        /**
         * Both bounds are primitive longs, so a bound the caller leaves unset holds 0; callers
         * should fill in both.
         */
        @QueryParam(key = "start")
        public long start;
        @QueryParam(key = "end")
        public long end;
    }

    public static final class ResJO extends AppServerResJO {
        public ArrayList<TrackPoint> result;
    }
}
