/*
 * Asks the car app server by GET for a list of a car's tracks, each entry binding to
 * TrackListData. The query carries the user's session, the car id in cid, and size, page, sort and
 * start values, all under their QueryParam keys.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.io.Serializable;
import java.util.ArrayList;

public class GetTrackListTask extends AppServerRequest<GetTrackListTask.QueryParams, Void,
        GetTrackListTask.ResJO> {
    public GetTrackListTask(QueryParams queryParams,
                            AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_CAR_TRACK_LIST, queryParams, true,
                ResJO.class, callback);
    }
    /**
     * Serializable, which lets the whole response travel as one object. Serializing succeeds only
     * if every TrackListData element is serializable too.
     */
    public static final class ResJO extends AppServerResJO implements Serializable{
        public ArrayList<TrackListData> result;
    }
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String cid;
        /**
         * size, page and sort are primitive ints, so any the caller leaves unset hold 0.
         */
        @QueryParam(key = "size")
        public int size;
        @QueryParam(key = "page")
        public int page;
        @QueryParam(key = "sort")
        public int sort;
        @QueryParam(key = "start")
        public long start;
    }
}
