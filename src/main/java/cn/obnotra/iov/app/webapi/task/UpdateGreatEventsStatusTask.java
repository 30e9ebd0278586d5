/*
 * Declares the task that changes the status of an event at CarAppServerUrl.UPDATE_EVENTS_STATUS.
 * The overrides supply that URL, a query map of user id, session id and timestamp, and a checksum
 * flag of true.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

public class UpdateGreatEventsStatusTask extends AppServerTask<UpdateGreatEventsStatusTask.QueryParams, AppServerResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public String eid;
        /**
         * A primitive int, so it holds 0 if never assigned.
         */
        public int status;
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.UPDATE_EVENTS_STATUS;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create().putTokenData(queryParams.userId,
                queryParams.sessionId).putTimestamp().build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }
}
