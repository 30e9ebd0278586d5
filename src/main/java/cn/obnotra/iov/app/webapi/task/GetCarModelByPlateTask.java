/*
 * GET request that looks up a car model by plate number, sending user id, session id and plate as
 * query parameters with authorization.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class GetCarModelByPlateTask extends AppServerRequest<GetCarModelByPlateTask.QueryParams, Void, GetCarModelByPlateTask.ResJO> {

    public GetCarModelByPlateTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> listener) {
        super(Method.GET, CarAppServerUrl.GET_CAR_MODEL_BY_PLATE, queryParams, true, ResJO.class, listener);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "plate")
        public String plate;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * Fields keep the server's keys; is_find is an int rather than a boolean, and kid,
         * fuelType and interval are strings, so numeric use needs parsing.
         */
        public static class Result {
            public String kid;
            public String fuelType;
            public String interval;
            public int is_find;
        }
    }
}
