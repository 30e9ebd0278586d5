/*
 * Requests a list of tracks for one car and maps the reply to TrackListData entries. The
 * constructor fixes the HTTP method to Volley's GET, the CarAppServerUrl endpoint and ResJO as the
 * response type. The AppServerRequest base builds the query from the @QueryParam keys on
 * QueryParams, and the callback's body type is Void because nothing is sent in a body.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.track.data.TrackListData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.List;

public class GetCollectTrackListTask
        extends AppServerRequest<GetCollectTrackListTask.QueryParams, Void, GetCollectTrackListTask.ResJO> {

    public GetCollectTrackListTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // The boolean true, the response class and the callback are passed to the base unchanged,
        // in the order its constructor takes them.
        super(Request.Method.GET, CarAppServerUrl.GET_COLLECT_TRACK_LIST, queryParams, true,
                ResJO.class, callback);
    }

    // ------------------------------------------------------------------------------------
    // Response
    // ------------------------------------------------------------------------------------
    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * The result echoes a param value beside the list, under the same name as the
             * request's param key, so a caller can pair a reply with the request it made.
             */
            public String param;
            public List<TrackListData> tracelist;
        }
    }

    // ------------------------------------------------------------------------------------
    // Request
    // ------------------------------------------------------------------------------------
    public static class QueryParams {
        /**
         * The key, not the field name, is what goes on the URL, so changing a key changes the
         * request while renaming a field does not.
         */
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "param")
        public String param;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "cid")
        public String carId;
    }

}
