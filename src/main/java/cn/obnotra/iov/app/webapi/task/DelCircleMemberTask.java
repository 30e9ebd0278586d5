/*
 * POSTs a group id and the members to remove to the group app server's delete-member URL, with
 * user and session ids as query parameters. Only the AppServerResJO envelope is read back.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

public class DelCircleMemberTask extends AppServerRequest<
        DelCircleMemberTask.QueryParams, DelCircleMemberTask.ReqBodyJO,
        AppServerResJO> {

    public DelCircleMemberTask(QueryParams queryParams, ReqBodyJO body, AppServerTaskCallback<QueryParams, ReqBodyJO, AppServerResJO> taskCallback) {
        super(Request.Method.POST, GroupAppServerUrl.DEL_CIRCLE_MEMBER, queryParams, true, body, AppServerResJO.class, taskCallback);
    }

    public static final class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ReqBodyJO {
        public String gid;
        public ArrayList<Item> members;

        /**
         * Each entry names one member by mid together with an integer mtype; mtype defaults to 0
         * when not set.
         */
        public static class Item {
            public String mid; //成员id
            public int mtype;
        }
    }
}
