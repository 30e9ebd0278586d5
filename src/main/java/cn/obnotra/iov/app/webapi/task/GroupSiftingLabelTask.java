/*
 * Fetches the group label list with a GET to DiscoveryServerUrl.GROUP_LABELLIST. The Void body
 * type and a constructor that passes no body mean that only the "uid" and "sid" query keys go out,
 * and the reply's result is read as a list of GroupSiftLabel.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.group.bean.GroupSiftLabel;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

public class GroupSiftingLabelTask extends AppServerRequest<GroupSiftingLabelTask.QueryParams, Void, GroupSiftingLabelTask.ResJO>
{

    public GroupSiftingLabelTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback)
    {
        super(Request.Method.GET, DiscoveryServerUrl.GROUP_LABELLIST, queryParams, true, ResJO.class, callback);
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
        public ArrayList<GroupSiftLabel> result;
    }
}
