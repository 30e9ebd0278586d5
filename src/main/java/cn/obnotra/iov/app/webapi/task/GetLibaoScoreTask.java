/*
 * Fetches a user's two score counters from the user app server by filling in the hooks of
 * AppServerTask. getUrl supplies a fixed endpoint, processQueryParams turns the user and session
 * ids into token data and adds a timestamp, and needChecksum opts the request into the base task's
 * checksum step. The parsed reply holds rescores and unrescores inside result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

/**
 * 获取uid（userId） 在当前日期评好评和差评的数量
 */
public class GetLibaoScoreTask extends AppServerTask<GetLibaoScoreTask.QueryParams,
        GetLibaoScoreTask.ResJO> {

    @Override
    public String getUrl() {
        return UserAppServerUrl.GET_LIBAO_SCORE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // The map is built fresh on each call from the two ids plus the current timestamp, so
        // repeated calls produce different timestamp values.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    @Override
    public boolean needChecksum() {
        // Always true, so every request from this task goes through the base task's checksum
        // handling.
        return true;
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public LiBaoScore result;

        public static class LiBaoScore {
            public int rescores;
            public int unrescores;
        }
    }
}
