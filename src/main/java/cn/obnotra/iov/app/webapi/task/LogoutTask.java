/*
 * Ends a session with a GET to the logout endpoint. The caller's QueryParams give the uid and sid,
 * and the reply is read as a plain AppServerResJO with no task-specific result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class LogoutTask extends AppServerRequest<LogoutTask.QueryParams, Void, AppServerResJO> {

    public LogoutTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, AppServerResJO> callback) {
        // Void as the body type means the GET carries no body; the session identity comes only
        // from queryParams.
        super(Method.GET, UserAppServerUrl.LOGOUT, queryParams, true, AppServerResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }
}
