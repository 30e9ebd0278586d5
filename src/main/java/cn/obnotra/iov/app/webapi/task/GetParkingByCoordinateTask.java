/*
 * Looks up parking spots near a coordinate in the AppServerTask style, with checksumming turned
 * on. processQueryParams turns QueryParams into the request's query map. The response gives a
 * provider name and a list of ParkingInfo beans.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class GetParkingByCoordinateTask extends AppServerTask<GetParkingByCoordinateTask.QueryParams, GetParkingByCoordinateTask.ResJO> {

    public GetParkingByCoordinateTask() {
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.GET_PARKING_BY_COORDINATE;
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    /**
     * Field names map to keys as follows: latNow and lngNow become lat_now and lng_now, while lat,
     * lng and num keep their names. These go after the token data and the timestamp.
     */
    @Override
    public Map<String, String> processQueryParams(QueryParams params) {
        return QueryParamBuilder.create()
                .putTokenData(params.userId, params.sessionId)
                .putTimestamp()
                .put("lat", params.lat)
                .put("lng", params.lng)
                .put("lat_now", params.latNow)
                .put("lng_now", params.lngNow)
                .put("num", params.num)
                .build();
    }

    public static class ResJO extends AppServerResJO {
        public ParkingResult result;

        public static class ParkingResult {
            public String provider;
            public ArrayList<ParkingInfo> parks;
        }

    }

    /**
     * Holds two coordinate pairs: lat and lng for the searched point, and latNow and lngNow sent
     * separately. num is sent as an integer count.
     */
    public static class QueryParams {
        public double lat;
        public double lng;
        public double latNow;
        public double lngNow;
        public int num;
        public String userId;
        public String sessionId;
    }

}
