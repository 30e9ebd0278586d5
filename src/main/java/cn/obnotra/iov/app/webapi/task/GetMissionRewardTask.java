/*
 * Claims the honey reward for a gathering task with a POST to the common-data completion URL. User
 * and session ids go in the query string, while BodyJO carries the task id and an untyped param
 * map as the request body. The reply reports the reward amount inside result.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.Map;

/**
 * 领取采集任务蜂蜜奖励
 */
public class GetMissionRewardTask extends AppServerRequest<GetMissionRewardTask.QueryParams,
        GetMissionRewardTask.BodyJO, GetMissionRewardTask.ResJO> {

    public GetMissionRewardTask(QueryParams queryParams, BodyJO bodyJO,
                                AppServerTaskCallback<QueryParams, BodyJO, ResJO> appServerTaskCallback) {

        // This constructor overload takes bodyJO in addition to the query object, so the POST
        // carries a JSON body, unlike the GET tasks.
        super(Request.Method.POST, CommonDataServerUrl.COMPLETE_HONEY_TASK, queryParams, true, bodyJO,
                ResJO.class, appServerTaskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {

        /**
         * task_id 任务 id
         */
        public int task_id;

        /**
         * A raw Map with no type arguments; its contents go into the body exactly as the caller
         * fills them.
         */
        public Map param;
    }

    public static class ResJO extends AppServerResJO {

        public Result result;

        public static class Result {

            /**
             * amount 采集任务蜂蜜奖励
             */
            public int amount;
        }
    }
}
