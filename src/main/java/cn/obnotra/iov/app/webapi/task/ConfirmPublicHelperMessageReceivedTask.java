/*
 * Describes the public-helper confirm-received call for the AppServerTask framework. It supplies
 * the URL, builds the query map by hand instead of through @QueryParam keys, and asks for a
 * checksum.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import java.util.Map;

public class ConfirmPublicHelperMessageReceivedTask extends AppServerTask<ConfirmPublicHelperMessageReceivedTask.QueryParams,
        AppServerResJO> {

    @Override
    public String getUrl() {
        return PublicAppServerUrl.CONFIRM_MESSAGE_RECEIVED;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create().putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public String gid;
        public long start;
    }
}
