/*
 * Describes the GPS control call for the AppServerTask framework. It points at the car app
 * server's control-GPS URL, builds the query map from token data plus a timestamp, and requests a
 * checksum.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class ControlGpsTask extends AppServerTask<ControlGpsTask.QueryParams, AppServerResJO> {
    @Override
    public String getUrl() {
        return CarAppServerUrl.CONTROL_GPS;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create().putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp().build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    /**
     * set holds a list of maps, each from a string key to an integer value.
     */
    public static class BodyJO {
        public ArrayList<Map<String, Integer>> set;
    }
}
