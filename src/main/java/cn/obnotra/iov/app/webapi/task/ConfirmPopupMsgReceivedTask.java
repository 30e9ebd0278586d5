/*
 * POSTs a list of popup message ids to the popup app server's received URL, with user and session
 * ids in the query string, and reads back only the AppServerResJO envelope.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.PopupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class ConfirmPopupMsgReceivedTask extends AppServerRequest<
        ConfirmPopupMsgReceivedTask.QueryParams,
        ConfirmPopupMsgReceivedTask.BodyJO,
        AppServerResJO> {

    public ConfirmPopupMsgReceivedTask(QueryParams queryParams, BodyJO bodyJO,
                                       AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taskCallback) {
        super(Method.POST, PopupAppServerUrl.GOT_POPUP_WINDOW, queryParams,
                true, bodyJO, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * Same shape as the chat confirmation body: msglist holds the entries being acknowledged, one
     * string each.
     */
    public static class BodyJO {
        public ArrayList<String> msglist;
    }
}
