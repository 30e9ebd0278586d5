/*
 * Requests the full detail of one activity by GET, keyed by acttype and actid plus uid and sid,
 * and maps result directly onto an ActivityEntity.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.activity.model.ActivityEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 根据活动ID，获取该活动的详情信息
 */
public class GetActivityDetailTask extends AppServerRequest<GetActivityDetailTask.QueryParams, Void, GetActivityDetailTask.ResJO> {
    public GetActivityDetailTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // Differs from GetActivityIntroTask only in the URL constant; both use the same query
        // fields and result type.
        super(Method.GET, DiscoveryServerUrl.GET_ACTIVITY_DETAIL, queryParams, true, ResJO.class, callback);
    }


    public static class QueryParams {
        /**
         * acttype and actid are primitives that default to 0, so both should be set before the
         * task is sent.
         */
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
        public ActivityEntity result;
    }
}
