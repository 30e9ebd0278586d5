/*
 * Fetches the PK history list in the AppServerTask style, where the task supplies its URL, turns
 * checksumming on and builds the query map itself. The response is parsed into a list of items,
 * each holding an id, a long time value and a description.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class GetPKHistoryTask extends AppServerTask<GetPKHistoryTask.QueryParams, GetPKHistoryTask.ResJO> {

    public GetPKHistoryTask() {
    }

    public String getUrl() {
        return CarAppServerUrl.GET_PK_HISTORY;
    }

    /**
     * Returns true, so the request is marked as needing a checksum.
     */
    public boolean needChecksum() {
        return true;
    }

    /**
     * Only the token data and the timestamp are sent; there are no other filter parameters.
     */
    public Map<String, String> processQueryParams(QueryParams params) {
        return QueryParamBuilder.create()
                .putTokenData(params.userId, params.sessionId)
                .putTimestamp()
                .build();
    }

    public static class BodyJO {
        public String pkbatch;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public ArrayList<ResultItem> pkhistory;

            public static class ResultItem {
                public String pkid;
                public long time;
                public String description;
            }

        }

    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

}
