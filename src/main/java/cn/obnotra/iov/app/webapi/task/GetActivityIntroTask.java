/*
 * Fetches the short introduction of one activity with a GET to the discovery intro URL. The query
 * fields map to acttype, actid, uid and sid, and the reply's result is read as an ActivityEntity.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 根据活动ID，获取该活动的简报信息
 * 活动简介使用
 */
public class GetActivityIntroTask extends AppServerRequest<GetActivityIntroTask.QueryParams, Void, GetActivityIntroTask.ResJO> {
    public GetActivityIntroTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // The URL constant is the only thing that separates this call from the activity detail
        // request.
        super(Method.GET, DiscoveryServerUrl.ACTIVITY_INTRO, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "acttype")
        public int acttype;

        @QueryParam(key = "actid")
        public long actid;

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }


    public static class ResJO extends AppServerResJO {
        /**
         * result has no initializer and stays null if the reply carries no result object.
         */
        public ActivityEntity result;
    }
}
