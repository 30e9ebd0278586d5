/*
 * Requests a list of topics using both page-number paging (size and page) and a token (parm),
 * along with position and optional search and function filters. The reply gives result.items as
 * TopicInfo objects, a server time in svrtime and a parm value.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.app.discovery.topic.data.TopicInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class GetTopicsListTask extends AppServerRequest<GetTopicsListTask.QueryParams, Void,
        GetTopicsListTask.ResJO> {

    public static class ResJO extends AppServerResJO {
        public ResJO.Result result;

        public static class Result {
            public ArrayList<TopicInfo> items;
            public long svrtime;
            public String parm;
        }
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "size")
        public int size;

        @QueryParam(key = "page")
        public int page;

        @QueryParam(key = "lat")
        public double lat;

        @QueryParam(key = "lng")
        public double lng;

        /**
         * The Java field is named params but is sent under the key parm, the same name as the
         * Result field returned by the server.
         */
        @QueryParam(key = "parm")
        public String params;

        /**
         * The key spellings subserch and subfunction must stay exactly as written, because the
         * annotation key, not the field name, is what is sent in the query.
         */
        @QueryParam(key = "subserch")
        public String topicSearch;

        @QueryParam(key = "subfunction")
        public String topicFunction;
    }

    public GetTopicsListTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, DiscoveryServerUrl.TOPICS_LIST, queryParams, true, ResJO.class, taskCallback);
    }

}
