/*
 * Fetches an offline notice through the AppServerTask style, where the task supplies its URL, its
 * checksum choice and its query map through overrides instead of constructor arguments. The
 * response carries a single notice string inside result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.io.Serializable;
import java.util.Map;

public class GetOfflineNoticeTask extends
        AppServerTask<GetOfflineNoticeTask.QueryParams, GetOfflineNoticeTask.ResJO> {

    @Override
    public String getUrl() {
        return UserAppServerUrl.GET_OFFLINE_NOTICE;
    }

    /**
     * Returns false, unlike GetPKHistoryTask and the parking tasks below, which return true.
     */
    @Override
    public boolean needChecksum() {
        return false;
    }

    /**
     * sessionId is used twice: once with userId through putTokenData, and again as an explicit sid
     * entry.
     */
    @Override
    public Map<String, String> processQueryParams(GetOfflineNoticeTask.QueryParams params) {
        return QueryParamBuilder.create()
                .putTokenData(params.userId, params.sessionId)
                .putTimestamp()
                .put("sid", params.sessionId)
                .build();
    }

    public static final class ResJO extends AppServerResJO {
        public Result result;

        /**
         * Serializable, so the parsed notice can be placed in a Bundle or Intent as a whole.
         */
        public static final class Result implements Serializable {
            public String notice;
        }
    }

    public static final class QueryParams {
        public String userId;
        public String sessionId;
    }

}
