/*
 * Defines the request that sets a car's total mileage on the car app server's SET_TOTAL_MILEAGE
 * address. getUrl gives the address, processQueryParams builds the query map from QueryParams, and
 * needChecksum returns true. BodyJO pairs the cid string with mile as an int, which is 0 when left
 * unset.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

public class SetTotalMileageTask extends AppServerTask<SetTotalMileageTask.QueryParams, AppServerResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
        public int mile;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.SET_TOTAL_MILEAGE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // Reads userId and sessionId directly, so a null queryParams throws NullPointerException.
        // The map holds their token data plus a timestamp from the builder.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }
}
