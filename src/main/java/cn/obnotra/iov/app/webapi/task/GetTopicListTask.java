/*
 * Fetches a list of topics from the discovery server by GET, sending the caller's session, a param
 * string, a condition map and a location. The result holds a param string beside subjectlists, a
 * list of TopicResJo items.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;
import java.util.HashMap;

public class GetTopicListTask extends AppServerRequest<GetTopicListTask.QueryParams,Void,
        GetTopicListTask.ResJO> {
    public GetTopicListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void,
            ResJO> callback) {
        super(Method.GET, DiscoveryServerUrl.TOPICS_LIST, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "param")
        public String params;
        @QueryParam(key = "condition")
        public HashMap condition;
        @QueryParam(key = "lng")
        public double lng;
        @QueryParam(key = "lat")
        public double lat;

    }
    public static class ResJO extends AppServerResJO {
        public Result result;
        public static class Result
        {
            public String param;
            public ArrayList<TopicResJo> subjectlists;
        }
    }
}
