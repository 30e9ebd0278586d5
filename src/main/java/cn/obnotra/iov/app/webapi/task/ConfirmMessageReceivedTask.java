/*
 * POSTs a list of message ids to the chat app server's confirm-received URL, with user and session
 * ids in the query string. The reply is parsed into the plain AppServerResJO envelope, which has
 * no result payload.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class ConfirmMessageReceivedTask extends AppServerRequest<
        ConfirmMessageReceivedTask.QueryParams,
        ConfirmMessageReceivedTask.BodyJO,
        AppServerResJO> {

    public ConfirmMessageReceivedTask(QueryParams queryParams, BodyJO bodyJO,
                                      AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(Method.POST, ChatAppServerUrl.CONFIRM_MESSAGE_RECEIVED, queryParams,
                true, bodyJO, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * msglist carries the entries being acknowledged. The request shape matches the popup
     * confirmation task; only the URL differs.
     */
    public static class BodyJO {
        public ArrayList<String> msglist;
    }
}
