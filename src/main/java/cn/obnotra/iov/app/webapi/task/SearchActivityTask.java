/*
 * Searches activities by city and keyword. The annotated QueryParams fields become query
 * parameters under their @QueryParam keys, there is no body, and the reply's result wraps a list
 * of ActivityEntity items.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class SearchActivityTask extends
        AppServerRequest<SearchActivityTask.QueryParams, Void, SearchActivityTask.ResJO> {

    public SearchActivityTask(
            QueryParams extraParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // With Void as the body type, this constructor passes the query object, the flag and
        // ResJO.class, but no body.
        super(0, DiscoveryServerUrl.SEARCH_ACTIVITY, extraParams, true, ResJO.class,
                callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "city")
        public String city;
        @QueryParam(key = "keyword")
        public String keyword;
    }

    public static class ResJO extends AppServerResJO {
        public ResultItems result;

        /**
         * The activity list sits one level down, under result.items, rather than directly in
         * result.
         */
        public static class ResultItems {
            public ArrayList<ActivityEntity> items;
        }
    }
}
