/*
 * Withdraws a like on a post by sending a GET to TOPICS_ZAN_CANCEL, with uid, sid and objid all in
 * the query string. No body is sent, so the body type is Void.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 取消点赞
 */
public class CancelPraiseTask extends AppServerRequest<CancelPraiseTask.QueryParams, Void, AppServerResJO> {
    public CancelPraiseTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, AppServerResJO> callback) {
        // This base constructor takes no body, which matches the Void body type.
        super(Method.GET, DiscoveryServerUrl.TOPICS_ZAN_CANCEL, queryParams, true,
                AppServerResJO.class, callback);
    }

    /**
     * Query参数
     */
    public static class QueryParams {
        /**
         * The annotation keys are the parameter names actually sent: uid, sid and objid.
         */
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * 帖子id
         */
        @QueryParam(key = "objid")
        public String objectId;
    }
}
