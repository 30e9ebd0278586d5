/*
 * Fetches one car's full details for the signed-in user from the car app server by GET and binds
 * the result to CarEntity. QueryParams supplies the uid, sid, cid and mt values under those keys.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class GetUserCarDetailTask extends AppServerRequest<GetUserCarDetailTask.QueryParams, Void,
        GetUserCarDetailTask.ResJO> {
    public GetUserCarDetailTask(QueryParams queryParams,
                                AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_CAR_INFO_V32, queryParams, true, ResJO.class,
                callback);
    }

    public static final class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String carId;
        /**
         * mt is a String that is passed through as it stands; this task gives it no meaning of its
         * own.
         */
        @QueryParam(key = "mt")
        public String mt;
    }

    public static final class ResJO extends AppServerResJO {
        public CarEntity result;
    }
}
