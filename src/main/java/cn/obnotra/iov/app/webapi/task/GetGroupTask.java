/*
 * Describes a request for group information built on AppServerTask. It supplies the URL itself and
 * builds the query map by hand instead of through QueryParam annotations. The map holds the user's
 * token data and a timestamp, and the task asks for a checksum. The reply gives a group id, type
 * and member count.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;

import java.util.Map;

/**
 * 获取群信息
 */

public class GetGroupTask extends AppServerTask<GetGroupTask.QueryParams, GetGroupTask
        .ResJO> {


    @Override
    public String getUrl() {
        return GroupAppServerUrl.GROUP_FIND;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    /**
     * Returns true so that a checksum is requested for this task.
     */
    @Override
    public boolean needChecksum() {
        return true;
    }

    /**
     * These fields have no QueryParam keys. They reach the request only through
     * processQueryParams.
     */
    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public String mid;
        public int mtype;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String gid;
            public int gtype;
            public int num;
        }
    }
}
