/*
 * Configures an app-server task that targets a fixed group URL and sends the user's token data and
 * a timestamp as query parameters. It also reports that a checksum is needed, and the reply is
 * read as a plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;

import java.util.Map;

public class ExitAllGroupsTask extends AppServerTask<ExitAllGroupsTask.QueryParams, AppServerResJO> {

    /**
     * 退出我的车下面一辆车的所有群组
     */
    @Override
    public String getUrl() {
        return GroupAppServerUrl.CAR_EXIT_GROUPS;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        QueryParamBuilder builder = QueryParamBuilder.create();
        // The builder chain adds the token pair first and the timestamp second, then build()
        // returns the map. queryParams must be non-null, or the field reads throw a
        // NullPointerException.
        return builder.putTokenData(queryParams.userId, queryParams.sessionId).putTimestamp().build();
    }

    @Override
    public boolean needChecksum() {
        // Always true, so every request made by this task reports that it needs a checksum.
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
