/*
 * Sends a together-activity request to the discovery server's TOGETHER_ACTIVITY address. The
 * caller describes the activity and the other party in BodyJO. The constructor passes the query
 * values, the body, AppServerResJO as the response class and the callback to AppServerRequest, so
 * the reply carries only the base fields.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class TogetherActivityTask extends AppServerRequest<TogetherActivityTask.QueryParams, TogetherActivityTask.BodyJO, AppServerResJO> {

    /**
     * userId is sent under the key uid and sessionId under sid.
     */
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        @QueryParam(key = "orgid")
        public String orgid;

        @QueryParam(key = "tuid")
        public String tuid;

        @QueryParam(key = "actid")
        public long actid;

        @QueryParam(key = "acttype")
        public int acttype;

        @QueryParam(key = "acttitle")
        public String acttitle;

        @QueryParam(key = "actpic")
        public String actpic;

    }

    /**
     * The callback must be typed with QueryParams, BodyJO and AppServerResJO to match the
     * superclass.
     */
    public TogetherActivityTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(1,
                DiscoveryServerUrl.TOGETHER_ACTIVITY,
                queryParams,
                true,
                bodyJO,
                AppServerResJO.class,
                callback);
    }

}
