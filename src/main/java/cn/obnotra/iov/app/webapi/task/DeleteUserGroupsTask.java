/*
 * Sends a GET with no body to the group server's EXIT_USER_GROUP address, so the group id travels
 * in the query string under gid along with uid and sid. The parsed AppServerResJO goes to the
 * callback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class DeleteUserGroupsTask extends AppServerRequest<DeleteUserGroupsTask.QueryParams, Void, AppServerResJO> {
    public DeleteUserGroupsTask(QueryParams params, AppServerTaskCallback<QueryParams, Void, AppServerResJO> callback) {
        // Uses the constructor form without a body argument, which matches the Void body type.
        super(Method.GET, GroupAppServerUrl.EXIT_USER_GROUP, params, true, AppServerResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "gid")
        public String gid;
    }
}
