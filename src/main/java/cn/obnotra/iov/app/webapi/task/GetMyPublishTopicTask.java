/*
 * Requests one page of the topics the user has published. It sends sid, uid, size and page as
 * query keys and parses result.items into TopicInfo objects.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.app.discovery.topic.data.TopicInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class GetMyPublishTopicTask extends AppServerRequest<GetMyPublishTopicTask.QueryParams, Void, GetMyPublishTopicTask.ResJO> {

    public static class ResJO extends AppServerResJO {
        /**
         * Here Result is nested inside ResJO, whereas GetFavoriteTopicTask declares it at task
         * level; the field names, and so the expected keys, are the same: a result object holding
         * an items array.
         */
        public GetMyPublishTopicTask.ResJO.Result result;

        public static class Result {
            public ArrayList<TopicInfo> items;
        }
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "uid")
        public String userId;

        /**
         * size and page hold 0 until the caller sets them, because they are int fields.
         */
        @QueryParam(key = "size")
        public int size;

        @QueryParam(key = "page")
        public int page;
    }

    public GetMyPublishTopicTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO>
            taskCallback) {
        super(0, DiscoveryServerUrl.MY_PUBLISH_TOPIC,
                queryParams, true, ResJO.class, taskCallback);
    }

}
