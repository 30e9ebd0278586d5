/*
 * Loads the friend-circle activity feed with a GET that sends only uid and sid. The reply maps to
 * a ResultItems wrapper holding ActivityEntity items. The constructor fixes the method, the
 * discovery endpoint and the response class, and the AppServerRequest base reads the annotated
 * QueryParams.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.ArrayList;

/**
 * 获取朋友圈列表数据
 */
public class GetFriendActivityTask extends AppServerRequest<GetFriendActivityTask.QueryParams,
        Void, GetFriendActivityTask.ResJO> {
    public GetFriendActivityTask(QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Request.Method.GET, DiscoveryServerUrl.GET_FRIEND_ACTIVITY, queryParams, true,
                ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {

        /**
         * The list sits one level down, in result.items, so callers must null-check both result
         * and items.
         */
        public ResultItems result;

        public static class ResultItems {
            /**
             * The element type is the same ActivityEntity used by the group activity task.
             */
            public ArrayList<ActivityEntity> items;
        }
    }



}
