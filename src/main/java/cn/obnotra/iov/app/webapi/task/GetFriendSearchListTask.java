/*
 * Searches users by a condition string with paging and returns matching rows with uid, nickname,
 * mobile, avatar path, peldeno and two int fields, friend and match. AppServerTask builds the
 * request from the URL, a query of token data, timestamp, condition, page and size, and a
 * needChecksum of true.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class GetFriendSearchListTask extends AppServerTask<GetFriendSearchListTask.QueryParams,
        GetFriendSearchListTask.ResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String condition;
        /**
         * page and size are ints with no range check in this class; a caller that sets neither
         * sends 0 for both.
         */
        public int page;
        public int size;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<ResultItem> result;

        public static final class ResultItem {
            public String uid;
            public String nickname;
            public String mobile;
            public String path;
            // 卡托号
            public String peldeno;
            public int friend;
            public int match;
        }
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.GET_FRIENDS;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("condition", queryParams.condition)
                .put("page", queryParams.page)
                .put("size", queryParams.size)
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }
}
