/*
 * Posts one cid and one appid to the USER_ADD_APP endpoint, with uid and sid in the query. The
 * reply is parsed only as the base AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class AddCarAppTask extends AppServerRequest<AddCarAppTask.QueryParams, AddCarAppTask.BodyJO, AppServerResJO> {

    public AddCarAppTask(QueryParams query, BodyJO body, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        // Passes AppServerResJO.class, so the callback receives no fields beyond the shared
        // response fields.
        super(Method.POST, ApplicationOpenServerUrl.USER_ADD_APP, query, true, body, AppServerResJO.class, callback);
    }

    public static class BodyJO {
        public String cid;
        public String appid;
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

    }
}
