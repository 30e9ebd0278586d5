/*
 * Requests the list of activities a given user has started. It sends sid, uid and userid as query
 * keys with no body, and parses result.items into ActivityEntity objects.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

//    获取用户发起活动列表
public class GetUserActivityTask extends AppServerRequest<GetUserActivityTask.QueryParams, Void, GetUserActivityTask
        .ResJO> {

    public static class ResJO extends AppServerResJO {
        /**
         * result wraps the list in ResultItems, so the items array sits one level down under
         * result.
         */
        public ResultItems result;

        public static class ResultItems {
            public ArrayList<ActivityEntity> items;
        }
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "uid")
        public String userId;

        /**
         * userid is a separate field from userId above. Each fills its own key, so setting one
         * leaves the other null.
         */
        @QueryParam(key = "userid")
        public String userid;
    }

    public GetUserActivityTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, DiscoveryServerUrl.GET_USER_ACTIVITY, queryParams, true, ResJO
                .class, taskCallback);
    }
}
