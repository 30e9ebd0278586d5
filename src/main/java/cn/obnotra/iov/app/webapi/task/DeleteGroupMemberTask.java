/*
 * Posts a group id and a memberid to the group server's DELETE_GROUP_MEMBERS address, with uid and
 * sid carried in the query string. The class also acts as its own ResponsePostProcessor, yet
 * process does no work beyond returning the parsed response, and throwProcessError answers false.
 * The empty ResJO subclass exists only so the request has a response type of its own.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

public class DeleteGroupMemberTask extends AppServerRequest<DeleteGroupMemberTask.QueryParams, DeleteGroupMemberTask.Body, DeleteGroupMemberTask.ResJO>
        implements ResponsePostProcessor<DeleteGroupMemberTask.QueryParams, DeleteGroupMemberTask.Body, DeleteGroupMemberTask.ResJO> {
    public DeleteGroupMemberTask(QueryParams params, Body body, AppServerTaskCallback<QueryParams, Body, ResJO> callback) {
        super(Method.POST, GroupAppServerUrl.DELETE_GROUP_MEMBERS, params, true, body, ResJO.class, callback);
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
