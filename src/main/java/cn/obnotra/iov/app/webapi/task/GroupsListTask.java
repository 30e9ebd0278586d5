/*
 * Fetches a list of groups with a GET to DiscoveryServerUrl.GROUP_LIST. It sends the user and
 * session ids plus a label id, an isfresh flag and a param string as query keys. The reply is read
 * into ResJO.ResultItem, which holds the group list and a param string of its own.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.GroupResJo;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

public class GroupsListTask extends AppServerRequest<GroupsListTask.QueryParams, Void, GroupsListTask.ResJO>
{

    public GroupsListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback)
    {
        super(Request.Method.GET, DiscoveryServerUrl.GROUP_LIST, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams
    {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "labelid")
        public String labelid;

        /**
         * An int field, so it holds 0 unless the caller sets it.
         */
        @QueryParam(key = "isfresh")
        public int isfresh;

        @QueryParam(key = "param")
        public String param;
    }

    public static class ResJO extends AppServerResJO
    {
        public static class ResultItem
        {
            public ArrayList<GroupResJo> grouplist;

            public String param;
        }

        public ResultItem result;
    }
}
