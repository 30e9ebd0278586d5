/*
 * Fetches the comments for one object from the discovery server with a GET carrying uid, sid, id,
 * type and param. The reply is typed as a Result holding a list of CommentInfoResJo plus an echoed
 * param. There is no body, so the body type is Void and the AppServerRequest base builds the query
 * from the annotated fields.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.CommentInfoResJo;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

public class GetCommentListTask extends AppServerRequest<GetCommentListTask.QueryParams,
        Void, GetCommentListTask.ResJO> {

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        /**
         * objectId and type are sent as "id" and "type" and together select whose comments come
         * back.
         */
        @QueryParam(key = "id")
        public String objectId;

        @QueryParam(key = "type")
        public String type;

        @QueryParam(key = "param")
        public String param;

    }

    public static class ResJO extends AppServerResJO {

        public Result result;

        public static final class Result {
            public String param;
            public ArrayList<CommentInfoResJo> commentlist;
        }

    }

    public GetCommentListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams,
            Void, ResJO> callback) {
        // Same pattern as the other GET tasks here: fixed endpoint, the true flag, and ResJO.class
        // so the base can map the reply.
        super(Request.Method.GET, DiscoveryServerUrl.COMMENT_LIST, queryParams, true,
                ResJO.class, callback);
    }
}
