/*
 * Looks up parking spots for a region id in the AppServerTask style, with checksumming turned on.
 * It shares its response shape with the coordinate lookup but uses its own nested classes.
 * QueryParams becomes the query map in processQueryParams.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class GetParkingByRegionTask extends AppServerTask<GetParkingByRegionTask.QueryParams, GetParkingByRegionTask.ResJO> {

    public GetParkingByRegionTask() {
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.GET_PARKING_BY_REGION;
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    /**
     * regid is sent as text alongside lat, lng and num, after the token data and the timestamp.
     */
    @Override
    public Map<String, String> processQueryParams(QueryParams params) {
        return QueryParamBuilder.create()
                .putTokenData(params.userId, params.sessionId)
                .putTimestamp()
                .put("lat", params.lat)
                .put("lng", params.lng)
                .put("regid", params.regid)
                .put("num", params.num)
                .build();
    }

    public static class ResJO extends AppServerResJO {
        public ParkingResult result;

        /**
         * Has the same fields as GetParkingByCoordinateTask.ParkingResult, but is a separate
         * class, so the two types cannot be used in place of each other.
         */
        public static class ParkingResult {
            public String provider;
            public ArrayList<ParkingInfo> parks;
        }

    }

    public static class QueryParams {
        public double lat;
        public double lng;
        public String regid;
        public int num;//数量
        public String userId;
        public String sessionId;
    }

}
