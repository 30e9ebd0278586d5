/*
 * Queries gas stations near a point for a car with a GET whose keys carry the position, the area,
 * city and province, and a distance "dis". The reply's Result holds a sign flag, read through
 * isSign, and a list of CustomGasPoi entries with name, address and coordinates.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

public class GetGasStationTask extends AppServerRequest<GetGasStationTask.QueryParams, Void,
        GetGasStationTask.ResJO> {

    public GetGasStationTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, CarAppServerUrl.QUERY_GASSTATION, queryParams,
                true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "cid")
        public String cid;

        /**
         * lat and lng are doubles, so a caller that leaves them unset sends 0.0 for both.
         */
        @QueryParam(key = "lat")
        public double lat;

        @QueryParam(key = "lng")
        public double lng;

        @QueryParam(key = "area")
        public String area;

        @QueryParam(key = "city")
        public String city;

        @QueryParam(key = "province")
        public String province;

        /**
         * dis is an int, so it can only be sent in whole units.
         */
        @QueryParam(key = "dis")
        public int dis;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {

            public int sign;

            /**
             * True only when sign is exactly 1; for example, 0, 2 or -1 all read as false.
             */
            public boolean isSign() {
                return sign == 1;
            }

            public ArrayList<CustomGasPoi> data;

            /**
             * CustomGasPoi is a non-static inner class of Result, so each instance is tied to an
             * enclosing Result instance.
             */
            public class CustomGasPoi {
                public String name;
                public String address;
                public double lat;
                public double lng;
            }
        }
    }
}
