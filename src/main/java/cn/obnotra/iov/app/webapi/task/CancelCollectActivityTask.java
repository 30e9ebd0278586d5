/*
 * Removes an activity from the user's saved list by sending a POST to CANCEL_COLLECT_ACTIVITY. The
 * session pair uid and sid goes in the query string and the activity id goes in the body. The
 * reply is read as a plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 取消收藏活动
 */
public class CancelCollectActivityTask extends AppServerRequest<CancelCollectActivityTask.QueryParams, CancelCollectActivityTask.BodyJO, AppServerResJO> {
    /**
     * @param queryParams query参数
     * @param bodyJO
     * @param callback
     */
    public CancelCollectActivityTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        // Uses the body-carrying base constructor, so bodyJO is sent as the POST body and not as
        // query parameters.
        super(Method.POST, DiscoveryServerUrl.CANCEL_COLLECT_ACTIVITY, queryParams, true, bodyJO,
                AppServerResJO.class, callback);
    }

    /**
     * Query参数
     */
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * Body参数
     */
    public static class BodyJO {
        /**
         * A primitive long with no initializer, so it defaults to 0 until the caller sets it.
         */
        public long actid;
    }
}
