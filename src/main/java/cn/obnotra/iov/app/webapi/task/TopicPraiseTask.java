/*
 * Sends a praise for a topic to the discovery server's TOPICS_ZAN address. The target is named in
 * BodyJO by objuserid, objusertype and objid. The constructor forwards the query values, the body,
 * AppServerResJO as the response class and the callback to AppServerRequest.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class TopicPraiseTask extends AppServerRequest<TopicPraiseTask.QueryParams, TopicPraiseTask.BodyJO, AppServerResJO> {

    /**
     * userId is sent under the key uid and sessionId under sid.
     */
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * All three target fields are strings, including objusertype.
     */
    public static class BodyJO {
        public String objuserid;
        public String objusertype;
        public String objid;
    }

    /**
     * The reply is parsed as a plain AppServerResJO, so the callback gets no fields beyond the
     * base response.
     */
    public TopicPraiseTask(QueryParams queryParams,
            BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(1,
                DiscoveryServerUrl.TOPICS_ZAN,
                queryParams,
                true,
                bodyJO,
                AppServerResJO.class,
                callback);
    }

}
