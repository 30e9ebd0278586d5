/*
 * Posts a group id and a member id to the group server's DELETE_GROUP_MANAGER address, with the
 * user and session ids in the query string. The task registers itself as a ResponsePostProcessor,
 * but its process step hands the parsed ResJO back unchanged, and throwProcessError reports false.
 * ResJO adds no fields to AppServerResJO; it only gives this task its own response type.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

public class DeleteGroupManagerTask extends AppServerRequest<DeleteGroupManagerTask.QueryParams, DeleteGroupManagerTask.Body, DeleteGroupManagerTask.ResJO>
        implements ResponsePostProcessor<DeleteGroupManagerTask.QueryParams, DeleteGroupManagerTask.Body, DeleteGroupManagerTask.ResJO> {
    public DeleteGroupManagerTask(QueryParams params, Body body, AppServerTaskCallback<QueryParams, Body, ResJO> callback) {
        super(Method.POST, GroupAppServerUrl.DELETE_GROUP_MANAGER, params, true, body, ResJO.class, callback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Body, ResJO> request, ResJO resJO) throws Throwable {
        return resJO;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Body {
        public String gid;
        public String memberid;
    }

    public static class ResJO extends AppServerResJO {
    }
}
