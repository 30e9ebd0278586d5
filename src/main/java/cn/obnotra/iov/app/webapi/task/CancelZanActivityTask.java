/*
 * Withdraws a like on an activity by sending a POST to CANCEL_ZAN_ACTIVITY. The uid and sid go in
 * the query string and the activity id goes in the body. The reply is parsed as a plain
 * AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 取消赞
 */
public class CancelZanActivityTask extends AppServerRequest<CancelZanActivityTask.QueryParams, CancelZanActivityTask.BodyJO, AppServerResJO> {

    /**
     * @param queryParams query参数
     * @param bodyJO
     * @param callback
     */
    public CancelZanActivityTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        // The seven-argument base constructor is the form that sends bodyJO as the request body.
        super(Method.POST, DiscoveryServerUrl.CANCEL_ZAN_ACTIVITY, queryParams, true, bodyJO,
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
         * actid is a primitive long, so if it is never assigned the body carries 0.
         */
        @QueryParam(key = "actid")
        public long actid;
    }
}
