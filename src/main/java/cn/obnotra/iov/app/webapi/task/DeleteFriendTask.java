/*
 * Unlike the sibling tasks, this one extends AppServerTask and builds its request by overriding
 * hooks: getUrl returns the user server's DELETE_FRIEND address, processQueryParams builds the
 * query map, and needChecksum asks for a checksum.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

public class DeleteFriendTask extends AppServerTask<DeleteFriendTask.QueryParams, AppServerResJO> {

    @Override
    public String getUrl() {
        return UserAppServerUrl.DELETE_FRIEND;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams params) {
        // The map holds the token pair of user and session id plus a timestamp. The QueryParams
        // fields carry no QueryParam keys, so this builder alone decides what the query contains.
        return QueryParamBuilder.create().putTokenData(params.userId, params.sessionId).putTimestamp().build();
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
        public String friendid;
    }
}
