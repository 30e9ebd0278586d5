/*
 * Posts an action on a group message identified by bizid. The endpoint is not fixed here; the
 * caller passes the URL. uid and sid go in the query, and the reply's result carries a flag
 * string.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class PostGroupMsgDealTask extends AppServerRequest<PostGroupMsgDealTask.QueryParams,
        PostGroupMsgDealTask.BodyJO, PostGroupMsgDealTask.ResJO> {
    @SuppressWarnings("unchecked")
    public PostGroupMsgDealTask(QueryParams queryParams, BodyJO postBodyJO,
                                String requestUrl, AppServerTaskCallback<QueryParams, BodyJO,
            ResJO> callback) {
        // requestUrl comes from the caller, so one request shape can serve several group-message
        // endpoints.
        super(Method.POST, requestUrl, queryParams, true, postBodyJO, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String bizid;
    }

    public static class ResJO extends AppServerResJO {
        public ResultItems result;

        public static class ResultItems {
            /**
             * Returned as a String; its values are not interpreted here.
             */
            public String flag;
        }
    }
}
