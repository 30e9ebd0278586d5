/*
 * Cancels a nearby reminder subscription by sending a POST to CANCEL_REMIND_SUBSCRIBE. The uid and
 * sid go in the query string, and the body names a gid and one TeamSubscribeRelation. The reply's
 * result returns a list of TeamSubscribeRelation entries.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.TeamSubscribeRelation;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class CancelNearRemindTask
        extends AppServerRequest<CancelNearRemindTask.QueryParams, CancelNearRemindTask.BodyJO, CancelNearRemindTask.ResJO> {

    public CancelNearRemindTask(QueryParams queryParams, BodyJO bodyJO,
            AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        // bodyJO travels as the POST body, and ResJO.class tells the base which type to parse the
        // reply into.
        super(Method.POST, GroupAppServerUrl.CANCEL_REMIND_SUBSCRIBE, queryParams, true, bodyJO,
                ResJO.class, callback);
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * The reply gives relations back as a list, even though the body sends a single
             * relation in object.
             */
            public ArrayList<TeamSubscribeRelation> relation;
        }
    }

    public static class BodyJO {
        public String gid;
        /**
         * Holds the one relation to cancel, sent together with gid.
         */
        public TeamSubscribeRelation object;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }
}
