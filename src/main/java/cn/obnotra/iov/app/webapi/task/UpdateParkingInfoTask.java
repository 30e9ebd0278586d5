/*
 * Declares the task that asks UserAppServerUrl.UPDATE_PARKING_INFO for fresh parking data near a
 * point. The query map carries user id, session id and timestamp plus lat, lng and park. ResJO
 * parses a result holding a provider and a list of ParkingInfo.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.bean.ParkingInfo;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class UpdateParkingInfoTask extends AppServerTask<UpdateParkingInfoTask.QueryParams,
        UpdateParkingInfoTask.ResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String parkIds;
        /**
         * Primitive doubles, so unset coordinates stay 0.0 and go out as such.
         */
        public double freshLat;
        public double freshLng;
    }

    public static class ResJO extends AppServerResJO {
        public ParkingResult result;

        public static class ParkingResult {
            public String provider;
            public ArrayList<ParkingInfo> parks;
        }
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.UPDATE_PARKING_INFO;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams qp) {
        // lat and lng come from freshLat and freshLng, and park comes from parkIds exactly as
        // given.
        return QueryParamBuilder.create().putTokenData(qp.userId, qp.sessionId).putTimestamp()
                .put("lat", qp.freshLat)
                .put("lng", qp.freshLng)
                .put("park", qp.parkIds)
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }
}
