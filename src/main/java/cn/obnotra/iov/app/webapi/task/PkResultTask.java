/*
 * Gets the share link for a PK result page through AppServerTask. getUrl, processQueryParams and
 * needChecksum are the hooks the base task calls. The query map holds the token data and a
 * timestamp, and the reply gives an id with a URL.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

/**
 * PK结果页分享
 */

public class PkResultTask extends AppServerTask<PkResultTask.QueryParams, PkResultTask.ResJO> {

    @Override
    public String getUrl() {
        return CarAppServerUrl.PK_RESULT_SHARE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // queryParams must not be null; pkid from BodyJO is not put into this map.
        return QueryParamBuilder.create().putTokenData(queryParams.userId, queryParams.sessionId).putTimestamp().build();
    }

    @Override
    public boolean needChecksum() {
        // true makes the base task add a checksum to this request.
        return true;
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public String pkid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * id and url of the shared result page.
         */
        public static class Result {
            public String id;
            public String url;
        }
    }
}
