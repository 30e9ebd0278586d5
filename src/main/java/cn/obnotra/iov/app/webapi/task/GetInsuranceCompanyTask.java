/*
 * Fetches the insurance company list from the car app server. The query carries only token data
 * and a timestamp, and needChecksum asks the base task to sign it. Each Result entry in the reply
 * holds a name, an id and a path.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class GetInsuranceCompanyTask extends AppServerTask<GetInsuranceCompanyTask.QueryParams, GetInsuranceCompanyTask.ResJO> {

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_INSURANCE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryPrams) {
        // No other parameters are added, so two calls for the same user and session differ only in
        // their timestamp.
        return QueryParamBuilder.create()
                .putTokenData(queryPrams.userId, queryPrams.sessionId)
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


    public static class ResJO extends AppServerResJO {
        public ArrayList<Result> result;

        public static class Result {
            public String name;
            public String id;
            public String path;
        }
    }
}
