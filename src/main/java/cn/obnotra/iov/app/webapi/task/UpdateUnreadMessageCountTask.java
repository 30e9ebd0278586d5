/*
 * Declares the task that updates an unread message count at
 * ChatAppServerUrl.UPDATE_UNREAD_MESSAGE_COUNT. The overrides supply that URL, a query map of user
 * id, session id and timestamp, and a checksum flag of true.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;

import java.util.Map;

//更新未读消息数量
public class UpdateUnreadMessageCountTask extends AppServerTask<UpdateUnreadMessageCountTask
        .QueryParams, AppServerResJO> {
    @Override
    public String getUrl() {
        return ChatAppServerUrl.UPDATE_UNREAD_MESSAGE_COUNT;
    }


    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * A primitive int, so it holds 0 when not assigned.
         */
        public int count;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create().putTokenData(queryParams.userId,
                queryParams.sessionId).putTimestamp().build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }
}
