/*
 * Posts a new comment, which may be a reply to another comment, with optional emoticon, quotes and
 * location. uid and sid travel in the query string. The reply's result gives the new comment's id.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.PeldenoEmotionData;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 发表评论
 */

public class PublishCommentsTask extends AppServerRequest<PublishCommentsTask.QueryParams,
        PublishCommentsTask.BodyJO, PublishCommentsTask.ResJO> {

    public PublishCommentsTask(QueryParams queryParams,
                               BodyJO postBodyJO,
                               AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        // The fixed endpoint is PUBLISH_COMMENTS; only queryParams and the body vary per call.
        super(Method.POST, DiscoveryServerUrl.PUBLISH_COMMENTS,
                queryParams, true, postBodyJO, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * objid and objtype name the item being commented on; replyobjid and replytype name a comment
     * being answered.
     */
    public static class BodyJO {
        public String replyobjid;
        public String replytype;
        public String objid;
        public String objtype;
        public String subuserid;
        public String subusertype;
        public String replycontent;
        /**
         * A single emoticon item chosen by the user, sent along with replycontent.
         */
        public PeldenoEmotionData.EmotionItem phiz;
        /**
         * Quoted items attached to the comment; the list is sent as the caller built it.
         */
        public ArrayList<CommentQuoteData> quote;
        /**
         * lng and lat are primitives, so both are sent as 0.0 when the caller does not set a
         * location.
         */
        public double lng;
        public double lat;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public String id; //评论的id
        }
    }
}
