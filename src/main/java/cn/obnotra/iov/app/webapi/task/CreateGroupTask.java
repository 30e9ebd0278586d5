/*
 * POSTs a new group's name, picture, address, location, city and initial members to the group app
 * server's create URL. The reply is parsed into ResJO, whose result carries the group ids, tip and
 * type returned by the server.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.List;

public class CreateGroupTask extends AppServerRequest<
        CreateGroupTask.QueryParams, CreateGroupTask.Body,
        CreateGroupTask.ResJO> {

    public CreateGroupTask(QueryParams queryParams, Body body, AppServerTaskCallback<QueryParams, Body, ResJO> taskCallback) {
        super(Request.Method.POST, GroupAppServerUrl.GROUP_CREATE, queryParams, true, body, ResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Body {
        public String gname;
        public String gpic;
        public String gaddress;
        public String glocation;
        public String cityname;
        public String citycode;
        /**
         * Longitude and latitude are held as doubles; both default to 0.0 if left unset.
         */
        public double glng;
        public double glat;
        public List<RequestMembers> members;
    }

    public static class ResJO extends AppServerResJO {
        public ResultItem result;

        /**
         * A non-static inner class, so each instance is tied to an enclosing ResJO. Its fields
         * gid, gnumber, tip and gtype are read from the create reply.
         */
        public class ResultItem {
            public String gid;
            public String gnumber;
            public String tip;
            public int gtype;
        }
    }
}
