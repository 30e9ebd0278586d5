/*
 * Describes the GET for the circles of one car, giving the URL, the query built from QueryParams
 * and the ResJO reply shape. The reply holds a car-wide hide flag and one entry per circle with
 * its id, name, picture and the rights granted to it.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

/**
 * The circles a car is in, each with the rights the car grants it.
 */
public class GetCarCircleListTask extends AppServerTask<GetCarCircleListTask.QueryParams, GetCarCircleListTask.ResJO> {

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_CIRCLE_CAR_LIST;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // Token data and a timestamp come first, then the car id; the other checksummed car tasks
        // here build their query the same way.
        return QueryParamBuilder.create().putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp().put("cid", queryParams.cid).build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /** 1 = the car hides from all circles. */
            public int totalright;
            public ArrayList<ResultItem> groups;

            public static class ResultItem {
                public String gid;
                public String name;
                public String gpic;
                public CarPermission rights;
            }
        }
    }
}
