/*
 * Loads the details of one recorded car track from the car app server by GET and binds the reply's
 * result to TrackInfo. The query picks the track by traceid and sends start and end alongside it,
 * together with the user's uid and sid.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.track.data.TrackInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class GetTrackInfoTask extends AppServerRequest<GetTrackInfoTask.QueryParams, Void,
        GetTrackInfoTask.ResJO> {
    public GetTrackInfoTask(QueryParams queryParams, AppServerTaskCallback<QueryParams,
            Void, ResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_CAR_TRACK_INFO, queryParams, true,
                ResJO.class, callback);
    }
    public static class QueryParams{
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * start and end are primitive longs, so they hold 0 when the caller leaves them unset.
         */
        @QueryParam(key = "start")
        public long start;
        @QueryParam(key = "end")
        public long end;
        @QueryParam(key = "traceid")
        public String traceid;
    }
    /**
     * Declared final, so the response type cannot be subclassed.
     */
    public static final class ResJO extends AppServerResJO {
        public TrackInfo result;
    }
}
