/*
 * Removes a saved post by sending a GET to TOPICS_COLLECT_CANCEL, with uid, sid and objid all in
 * the query string. No body is sent, so the body type is Void.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 取消收藏
 */
public class CancelCollectTask extends AppServerRequest<CancelCollectTask.QueryParams, Void, AppServerResJO> {
    public CancelCollectTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, AppServerResJO> callback) {
        // The six-argument base constructor has no body slot, which matches the Void body type.
        super(Method.GET, DiscoveryServerUrl.TOPICS_COLLECT_CANCEL, queryParams, true,
                AppServerResJO.class, callback);
    }

    /**
     * Query参数
     */
    public static class QueryParams {
        /**
         * The annotation keys, not the field names, pair each value with its parameter: userId
         * with uid, sessionId with sid, and objectId with objid.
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
