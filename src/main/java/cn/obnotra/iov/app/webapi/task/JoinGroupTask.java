/*
 * POSTs a join request for one group to GroupAppServerUrl.JOIN_GROUP, with the group id, a source
 * and a reason in Body. It reads back a flag and a tip in ResJO.Result. Two source strings are
 * kept as constants: one is a literal, and the other is read from app resources.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;
import cn.cstonline.peldeno3.R;

import com.android.volley.Request;

public class JoinGroupTask extends AppServerRequest<JoinGroupTask.QueryParams, JoinGroupTask.Body, JoinGroupTask.ResJO>
{
    public static final String SOUSE_FROM_INVITE_FRIEND = " 好友邀请";
    /**
     * Resolved once, when the class is initialized, so AppHelper must already hold a Context by
     * the first use of JoinGroupTask.
     */
    public static final String SOUSE_FROM_SEARCH_GROUP  = AppHelper.getInstance().getContext()
            .getString(R.string.group_search);

    public JoinGroupTask(QueryParams queryParams, JoinGroupTask.Body body, AppServerTaskCallback<QueryParams, Body, ResJO> callback)
    {
        super(Request.Method.POST, GroupAppServerUrl.JOIN_GROUP, queryParams, true, body, ResJO.class, callback);
    }

    public static class Body
    {
        public String gid;
        public String source;
        public String reason;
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
        public Result result;

        public static final class Result
        {
            public int flag;
            public String tip;
        }
    }
}
