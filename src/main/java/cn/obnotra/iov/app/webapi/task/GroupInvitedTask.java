/*
 * POSTs an invitation of several users into one group to GroupAppServerUrl.INVITED_GROUP.
 * QueryParams supplies the "uid" and "sid" query keys, Body carries the group id and the invitee
 * ids, and ResJO receives a single tip string.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

public class GroupInvitedTask extends AppServerRequest<GroupInvitedTask.QueryParams, GroupInvitedTask.Body, GroupInvitedTask.ResJO>
{

    public GroupInvitedTask(QueryParams queryParams, Body body,
                            AppServerTaskCallback<QueryParams, Body, ResJO> callback)
    {
        super(Request.Method.POST, GroupAppServerUrl.INVITED_GROUP, queryParams, true, body, ResJO.class, callback);
    }

    public static class Body
    {
        public static class Invited
        {
            public String uid;
        }
        public String gid;
        /**
         * Ids of the users being invited; all of them go in one request for the group named by
         * gid.
         */
        public String[] inviteids;
    }
    public static class QueryParams
    {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO
    {
        /**
         * Declared as an inner, non-static class, so each instance is tied to an enclosing ResJO.
         */
        public class ResultItem
        {
            public String tip;
        }

        public ResultItem result;
    }
}
