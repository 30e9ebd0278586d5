/*
 * Fetches the user's collected activities. Only sid and uid are sent, with no body and no paging
 * keys, and the reply's result.items is parsed into ActivityEntity objects, the same entity type
 * used by GetUserActivityTask and GetSelectedListTask.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

public class GetCollectedActivityTask extends AppServerRequest<GetCollectedActivityTask.QueryParams, Void,
        GetCollectedActivityTask.ResJO> {

    public static class Result {
        /**
         * Declared as List rather than ArrayList, unlike most tasks here, so callers should not
         * assume a concrete list type.
         */
        public List<ActivityEntity> items;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "uid")
        public String userId;
    }

    public GetCollectedActivityTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, DiscoveryServerUrl.COLLECTED_ACTIVITY, queryParams, true, ResJO.class, taskCallback);
    }
}
