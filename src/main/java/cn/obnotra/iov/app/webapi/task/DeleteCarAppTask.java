/*
 * POSTs a car id and an app id to the application open server's user-delete-app URL, with user and
 * session ids as query parameters. Only the AppServerResJO envelope is read back.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class DeleteCarAppTask extends AppServerRequest<DeleteCarAppTask.QueryParams,
        DeleteCarAppTask.BodyJO,
        AppServerResJO> {

    public DeleteCarAppTask(QueryParams queryParams, BodyJO bodyJO,
                            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> taksCallback) {
        super(Method.POST, ApplicationOpenServerUrl.USER_DEL_APP, queryParams,
                true, bodyJO, AppServerResJO.class, taksCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * Both ids are carried in the body as strings.
     */
    public static class BodyJO {
        public String cid;
        public String appid;
    }
}
