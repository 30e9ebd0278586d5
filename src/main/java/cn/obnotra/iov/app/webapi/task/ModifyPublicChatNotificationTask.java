/*
 * Changes the chat notification setting for one public account. The merchant id and the new state
 * go in the POST body, and uid and sid go in the query. Only the generic AppServerResJO reply is
 * read.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class ModifyPublicChatNotificationTask extends AppServerRequest<ModifyPublicChatNotificationTask.QueryParams, ModifyPublicChatNotificationTask.BodyJO, AppServerResJO> {

    public ModifyPublicChatNotificationTask(QueryParams queryParams, BodyJO postBodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        // The posted BodyJO selects the merchant by merchantid.
        super(Method.POST, PublicAppServerUrl.MODITY_PUBLIC_CHAT_NOTIFICATION, queryParams, true, postBodyJO, AppServerResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String merchantid;
        /**
         * An int, so an unset state is sent as 0.
         */
        public int state;
    }
}
