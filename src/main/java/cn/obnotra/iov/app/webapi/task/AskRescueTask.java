/*
 * Builds the query for the ASK_RESCUE web view address. It extends AppServerTask rather than
 * AppServerRequest. Its QueryParams are turned into a string map by hand in processQueryParams,
 * not through annotations.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;

import java.util.Map;

public class AskRescueTask extends AppServerTask<AskRescueTask.QueryParams, AppServerResJO> {

    @Override
    public String getUrl() {
        return WebViewUrl.ASK_RESCUE;
    }


    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {

        // Puts the token data from userId and sessionId first, then a timestamp, then cid,
        // serviceType, longitude and latitude under those literal keys.
        Map<String, String> params = QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("cid", queryParams.cid)
                .put("serviceType", queryParams.serviceType)
                .put("longitude", queryParams.longitude)
                .put("latitude", queryParams.latitude)
                .build();

        return params;
    }

    /**
     * Returns true for every call, whatever the parameters.
     */
    @Override
    public boolean needChecksum() {
        return true;
    }


    /**
     * Plain fields with no QueryParam annotations, because processQueryParams reads each one by
     * name.
     */
    public static class QueryParams {

        public String userId;

        public String sessionId;

        public String cid;

        public int serviceType;

        public double longitude;

        public double latitude;
    }
}
