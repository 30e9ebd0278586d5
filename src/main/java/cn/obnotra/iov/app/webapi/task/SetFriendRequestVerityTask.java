/*
 * Sends the id of a user to be added as a friend, given in BodyJO, to the friend verification URL.
 * The query map carries token data and a timestamp, and a checksum is requested.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

public class SetFriendRequestVerityTask extends AppServerTask<SetFriendRequestVerityTask.QueryParams, AppServerResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * Per the note, this can be a mobile number rather than an internal user id.
         */
        public String friendid; //String 被加好友的 ID（比如手机号）
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.VARIFY_FRIEND;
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
}
