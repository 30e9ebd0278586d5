/*
 * Sends a GET request carrying a user id, a session id and an activity id, and reads back a result
 * holding a list of car id strings. The QueryParam annotations on QueryParams give each field its
 * URL key. The body type argument is Void because there is no body.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class ActivityApplicableTask
        extends AppServerRequest<ActivityApplicableTask.QueryParams, Void, ActivityApplicableTask.ResJO> {

    public ActivityApplicableTask(QueryParams queryParams,
                                  AppServerTaskCallback<QueryParams, Void, ActivityApplicableTask.ResJO> taskCallback) {

        // Uses the constructor form with no body argument, which matches the Void body type.
        super(Method.GET,
                DiscoveryServerUrl.ACTIVITY_APPLY_QUALIFICATION,
                queryParams,
                true,
                ResJO.class,
                taskCallback);
    }

    public static class ResJO extends AppServerResJO {

        public ResultItem result;
    }

    public static class ResultItem {

        public ArrayList<String> carids;
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        /**
         * Sent under the key actid. As a primitive long it holds 0 when the caller never sets it.
         */
        @QueryParam(key = "actid")
        public long actid;
    }
}
