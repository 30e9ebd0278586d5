/*
 * Describes an AppServerTask for UserAppServerUrl.VERIFY_PASSWORD that needs a checksum and
 * answers with a plain AppServerResJO. processQueryParams puts token data, a timestamp and the
 * password into one query map, so the password travels as a query entry rather than in a body.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

public class VerifyPasswordTask extends AppServerTask<VerifyPasswordTask.QueryParams, AppServerResJO> {

    @Override
    public String getUrl() {
        return UserAppServerUrl.VERIFY_PASSWORD;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create().putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("password", queryParams.password)
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class QueryParams {
        /**
         * Field order here does not matter; putTokenData receives userId first and sessionId
         * second.
         */
        public String sessionId;
        public String userId;
        public String password;
    }
}
