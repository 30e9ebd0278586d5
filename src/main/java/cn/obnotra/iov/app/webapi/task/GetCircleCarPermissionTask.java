/*
 * Describes one request for a car's rights within a circle, with the JSON reply modelled as a
 * ResJO whose result holds the circle's name, id, type, count, owner and a CarPermission. The
 * AppServerTask base assembles the request from the three overrides: getUrl supplies the endpoint,
 * processQueryParams turns the caller's QueryParams into the query map, and needChecksum returns
 * true.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;

import java.util.Map;

public class GetCircleCarPermissionTask extends AppServerTask<GetCircleCarPermissionTask.QueryParams, GetCircleCarPermissionTask.ResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String groupId;
        public String carId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String name;
            public String gid;
            public String gtype;
            public String num;
            public String owner;
            public CarPermission rights;
        }
    }

    @Override
    public String getUrl() {
        return GroupAppServerUrl.GET_CIRCLE_CAR_PERMISSION;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // Token data and the timestamp come first, then the car id and group id under the server's
        // short keys "cid" and "gid", so renaming the Java fields does not change the wire format.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("cid", queryParams.carId)
                .put("gid", queryParams.groupId)
                .build();
    }

    @Override
    public boolean needChecksum() {
        // Fixed to true for this task; the base class reads this flag when it builds the request.
        return true;
    }
}
