/*
 * POSTs a nickname within one group to GroupAppServerUrl.GROUP_NICK_NAME. The user and session ids
 * go out as the "uid" and "sid" query keys, and the group id plus nickname go in the body. The
 * reply is read as a plain AppServerResJO with no result field of its own.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

public class GroupMemberNameEditTask extends AppServerRequest<GroupMemberNameEditTask.QueryParams, GroupMemberNameEditTask.Body, AppServerResJO>
{

    public GroupMemberNameEditTask(QueryParams queryParams, Body body, AppServerTaskCallback<QueryParams, Body, AppServerResJO> callback)
    {
        super(Request.Method.POST, GroupAppServerUrl.GROUP_NICK_NAME, queryParams, true, body, AppServerResJO.class, callback);
    }

    public static class QueryParams
    {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Body
    {
        public String gid;
        public String nickname;
    }

}
