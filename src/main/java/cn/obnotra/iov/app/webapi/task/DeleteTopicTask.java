/*
 * Sends a GET with no body to the discovery server's TOPICS_DELETE address. The topic to remove
 * goes in the query string under the key subid, next to the user and session ids, and the reply
 * comes back as a plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class DeleteTopicTask extends AppServerRequest<DeleteTopicTask.QueryParams, Void, AppServerResJO> {
    public DeleteTopicTask(QueryParams params, AppServerTaskCallback<QueryParams, Void, AppServerResJO> callback) {
        super(Method.GET, DiscoveryServerUrl.TOPICS_DELETE, params, true, AppServerResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        /**
         * The wire key is subid even though the field is named topicId, so editing the annotation
         * changes what the server receives.
         */
        @QueryParam(key = "subid")
        public String topicId;
    }
}
