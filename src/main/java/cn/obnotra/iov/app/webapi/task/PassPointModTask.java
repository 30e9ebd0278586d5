/*
 * Posts a changed set of pass points for the group named by gid. Each point in target is a
 * PassPointResJo. uid and sid travel in the query, and the reply is read as a plain
 * AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.PassPointResJo;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class PassPointModTask extends AppServerRequest<PassPointModTask.QueryParams, PassPointModTask.BodyJO, AppServerResJO> {
    public PassPointModTask(QueryParams queryParams,
                            BodyJO postBodyJO,
                            AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        // Only the POST body differs between calls; the endpoint is fixed to PASS_POINT_MOD.
        super(Method.POST, UserAppServerUrl.PASS_POINT_MOD,
                queryParams, true, postBodyJO, AppServerResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String gid;
        /**
         * The whole list is sent in one request; an empty list is still posted as given.
         */
        public ArrayList<PassPointResJo> target;
    }
}
