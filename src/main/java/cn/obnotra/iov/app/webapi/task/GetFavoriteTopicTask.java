/*
 * Requests one page of the user's favorite topics. It sends sid, uid, size and page as query keys
 * with no body, and parses result.items into TopicInfo objects.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.app.discovery.topic.data.TopicInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

public class GetFavoriteTopicTask extends AppServerRequest<GetFavoriteTopicTask.QueryParams, Void,
        GetFavoriteTopicTask.ResJO> {

    public static class Result {
        public List<TopicInfo> items;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "uid")
        public String userId;

        /**
         * size and page are int fields, so they stay at 0, Java's default, unless the caller sets
         * them.
         */
        @QueryParam(key = "size")
        public int size;

        @QueryParam(key = "page")
        public int page;
    }

    public GetFavoriteTopicTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        // Matches GetMyPublishTopicTask except for the URL constant and where Result is declared.
        super(0, DiscoveryServerUrl.FAVORITE_TOPIC_LIST, queryParams, true, ResJO.class, taskCallback);
    }

}
