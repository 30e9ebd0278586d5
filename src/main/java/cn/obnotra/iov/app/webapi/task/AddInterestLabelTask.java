package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * Adds a label with a GET. uid, sid and label all travel in the query string, and there is no
 * body.
 */
public class AddInterestLabelTask extends AppServerRequest<AddInterestLabelTask.QueryParams, Void, AddInterestLabelTask.ResJO> {
    public AddInterestLabelTask(QueryParams query, AppServerTaskCallback<QueryParams, Void, AddInterestLabelTask.ResJO> callback) {
        super(Method.GET, UserAppServerUrl.ADD_INTEREST_LABEL, query, true, ResJO.class, callback);
    }

    /**
     * Empty subclass. It gives the task its own response type with only the shared fields.
     */
    public static class ResJO extends AppServerResJO {

    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "label")
        public String label;
    }
}
