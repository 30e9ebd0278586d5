/*
 * Sends a GET with no body to the discovery server's TOPICS_COMMENT_DELETE address, so the user
 * id, the session id and the comment id (under the key commentid) all travel as query parameters.
 * The reply is parsed as a plain AppServerResJO for the callback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class DeleteCommentTask extends AppServerRequest<DeleteCommentTask.QueryParams, Void, AppServerResJO> {
    public DeleteCommentTask(QueryParams params, AppServerTaskCallback<QueryParams, Void, AppServerResJO> callback) {
        // This super constructor takes no body argument, which matches the Void body type.
        super(Method.GET, DiscoveryServerUrl.TOPICS_COMMENT_DELETE, params, true, AppServerResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "commentid")
        public String commentId;
    }
}
