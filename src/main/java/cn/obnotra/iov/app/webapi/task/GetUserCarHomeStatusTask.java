/*
 * Fetches the live state of one car from the car app server by GET: bind state, acc, the gprs and
 * gps values, heading, accuracy, position and delay. Two helpers turn the raw bind and acc fields
 * into booleans.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class GetUserCarHomeStatusTask extends AppServerRequest<GetUserCarHomeStatusTask.QueryParams, Void,
        GetUserCarHomeStatusTask.ResJO> {
    public GetUserCarHomeStatusTask(QueryParams queryParams,
                                    AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_CAR_STATUS, queryParams, true, ResJO.class, callback);
    }

    public static final class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "cid")
        public String carId;
    }

    public static final class ResJO extends AppServerResJO {
        public Result result;

        public static final class Result {
            public String cid;
            /**
             * bind is an int, while acc below is a String, so each helper compares against a value
             * of its own type.
             */
            public int bind;
            /**
             * 1 为发动了
             */
            public String acc;
            public int gprs;
            public int gps;
            /**
             * head, accuracy, lat and lng are doubles and hold 0.0 when unset, which is also a
             * valid coordinate value.
             */
            public double head;
            public double accuracy;
            public double lat;
            public double lng;
            public int delay;

            /**
             * 车辆是否绑定
             */
            public boolean isCarBind(){
                return bind == 1;
            }

            /**
             * 车是否发动, acc 为"1"代表发动
             */
            public boolean isAccStart(){
                // Putting the constant first makes a null acc return false instead of throwing.
                // Only "1" gives true; "0", "" and " 1" all give false.
                return "1".equals(acc);
            }
        }
    }
}
