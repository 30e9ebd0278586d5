/*
 * Loads the activity list for one group with a GET carrying uid, sid and gid. The reply maps to a
 * ResultItems wrapper holding ActivityEntity entries, the same shape the friend activity task
 * uses. The constructor fixes the method, the group endpoint and the response class, and the base
 * reads the annotated fields.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

public class GetGroupActivityTask extends AppServerRequest<GetGroupActivityTask.QueryParams, Void,
        GetGroupActivityTask.ResJO> {

    public GetGroupActivityTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, GroupAppServerUrl.GET_GROUP_ACTIVITY, queryParams, true,
                ResJO.class, callback);
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        /**
         * gid selects the group whose activities come back; it is the only key beyond the session
         * pair.
         */
        @QueryParam(key = "gid")
        public String gid;
    }

    public static class ResJO extends AppServerResJO {
        public ResultItems result;

        public static class ResultItems {
            /**
             * The entries sit in result.items, so both levels may need a null check.
             */
            public ArrayList<ActivityEntity> items;
        }
    }
}
