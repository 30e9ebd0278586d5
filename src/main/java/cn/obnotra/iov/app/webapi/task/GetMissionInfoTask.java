/*
 * Fetches the current task parameters with a GET to the common-data URL and acts as its own
 * ResponsePostProcessor. The query sends only the user and session ids. Once the reply is parsed,
 * process copies result.task_id into AppHelper as the gather-honey task, and then returns the
 * response to the callback chain unchanged.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

/**
 * 获取任务参数
 */
public class GetMissionInfoTask extends AppServerRequest<GetMissionInfoTask.QueryParams, Void,
        GetMissionInfoTask.ResJO> implements ResponsePostProcessor<GetMissionInfoTask.QueryParams, Void, GetMissionInfoTask.ResJO> {

    public GetMissionInfoTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void,
            ResJO> appServerTaskCallback) {
        super(Request.Method.GET, CommonDataServerUrl.GET_CURRENT_TASK_INFO, queryParams, true,
                ResJO.class, appServerTaskCallback);
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    /**
     * Has a side effect on app-wide state: AppHelper keeps the task id after this request
     * finishes.
     */
    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO response) throws Throwable {
        // When the response or its result is null, nothing is stored and AppHelper keeps whatever
        // task id it already held.
        if (null != response && null != response.result) {
            // task_id is a primitive int, so a result object without that field stores 0 rather
            // than leaving the previous value.
            AppHelper.getInstance().setGatherHoneyTask(response.result.task_id);
        }
        return response;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {

        public Result result;

        public static class Result {
            public int task_id;
        }
    }
}
