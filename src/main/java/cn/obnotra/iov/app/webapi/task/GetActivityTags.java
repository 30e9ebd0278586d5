/*
 * Loads the list of activity tags with a GET that carries only uid and sid. The reply nests a
 * Result whose items are ResultItem pairs of a numeric tagid and a tagname.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 活动发现获取标签接口
 */
public class GetActivityTags extends AppServerRequest<GetActivityTags.QueryParams, Void, GetActivityTags.ResJO> {
    public GetActivityTags(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, DiscoveryServerUrl.GET_ACTIVITY_TAGS, queryParams, true, ResJO.class, callback);
    }


    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {

        public Result result;


        public static class Result {
            public ArrayList<ResultItem> items;
        }

        /**
         * tagid is an int here, while GetActivityListTask sends tagid as a String, so a tag taken
         * from this list has to be converted before it can be used there.
         */
        public static class ResultItem {
            public int tagid;
            public String tagname;
        }
    }
}
