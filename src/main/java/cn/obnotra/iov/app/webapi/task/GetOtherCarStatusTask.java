/*
 * Requests the live status of another user's car: position, heading, signal flags and ignition
 * state. The parameters match those of the car detail request. Parsing into ResJO is left to
 * AppServerRequest, and no post-processing is defined here.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class GetOtherCarStatusTask extends
        AppServerRequest<GetOtherCarStatusTask.QueryParams, Void, GetOtherCarStatusTask.ResJO> {

    public GetOtherCarStatusTask(QueryParams queryParams,
                                 AppServerTaskCallback<QueryParams, Void, GetOtherCarStatusTask.ResJO> callback) {
        super(0,
                CarAppServerUrl.GET_OTHER_CAR_STATUS, queryParams, true,
                GetOtherCarStatusTask.ResJO.class,
                callback);
    }

    public static final class ResJO extends AppServerResJO {
        public Result result;

        public static final class Result {

            public String cid;
            /**
             * Kept as a string rather than a number; isAccStart interprets it.
             */
            public String acc;
            public double lat;
            public double lng;
            public double head;
            /**
             * gprs and gps are integers from the server; this class adds no helper for them.
             */
            public int gprs;
            public int gps;
            public double accuracy;

            /**
             * The constant is compared against acc, so a null acc gives false without throwing, as
             * does any text other than "1", such as "0".
             */
            public boolean isAccStart() {
                return "1".equals(acc);
            }
        }
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "cid")
        public String carId;

        @QueryParam(key = "gid")
        public String groupId;

    }

}
