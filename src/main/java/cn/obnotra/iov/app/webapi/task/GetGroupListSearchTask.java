/*
 * Describes a POST that searches groups. The sid and uid go as query parameters, and the search
 * text goes in the body field condition. Each hit gives the group's id, name, picture, number and
 * description, with member count and capacity as strings.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class GetGroupListSearchTask extends AppServerRequest<GetGroupListSearchTask.QueryParams,
        GetGroupListSearchTask.Body, GetGroupListSearchTask.ResJO> {

    public GetGroupListSearchTask(QueryParams queryParams, Body bodyParams,
            AppServerTaskCallback<QueryParams, Body, ResJO> callback) {
        super(Method.POST, GroupAppServerUrl.GROUP_SEARCH, queryParams, true,
                bodyParams, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
    }

    public static class Body {
        public String condition;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * Result is a non-static inner class, so each instance belongs to an enclosing ResJO.
         * Items is static.
         */
        public class Result {
            public ArrayList<Items> items;
        }

        public static class Items {
            public String gid;
            public String gname;
            public String gpic;

            /**
             * The member count and the capacity arrive as strings, not numbers.
             */
            public String members;
            public String total;
            public String gnumber;

            public String gdes;
        }
    }
}
