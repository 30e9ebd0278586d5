/*
 * Describes an AppServerTask for CarAppServerUrl.USER_RANK_SHARE that needs a checksum. Its query
 * map holds the user's token data and a timestamp. The reply is parsed into ResJO, whose result
 * carries an id and a url.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

public class UserRankShareTask extends AppServerTask<UserRankShareTask.QueryParams, UserRankShareTask.ResJO> {
    @Override
    public String getUrl() {
        return CarAppServerUrl.USER_RANK_SHARE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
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
        public String cid;
        public String type;
        /**
         * date is a primitive long, so it is 0 unless set.
         */
        public long date;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String id;
            public String url;
        }
    }
}
