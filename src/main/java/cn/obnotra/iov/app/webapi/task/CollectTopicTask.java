/*
 * Sends a GET to the discovery server's topic-collect URL with no body (Void) and parses the reply
 * into the plain AppServerResJO envelope, so the callback gets no result payload.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class CollectTopicTask extends AppServerRequest<
        CollectTopicTask.QueryParams, Void,
        AppServerResJO> {

    public CollectTopicTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, AppServerResJO> taskCallback) {
        super(Method.GET, DiscoveryServerUrl.TOPICS_COLLECT, queryParams, true, AppServerResJO.class, taskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "objid")
        public String objectId;
    }
}
