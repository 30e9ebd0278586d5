/*
 * Describes the delete-car call for the AppServerTask framework. It supplies the car app server's
 * delete-car URL, a query map of token data and timestamp, and a checksum flag that is always on.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

public class DeleteCarTask extends AppServerTask<DeleteCarTask.QueryParams, AppServerResJO> {
    @Override
    public String getUrl() {
        return CarAppServerUrl.DELETE_CAR;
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

    public static class BodyJO {
        public String cid;
    }
}
