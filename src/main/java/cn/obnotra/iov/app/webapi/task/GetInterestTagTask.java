/*
 * Fetches the user's interest tags, sending the user and session ids as uid and sid. The tag list
 * is nested one level down: ResJO.result is a Result whose own result field holds the Label list.
 * Readers must therefore go through both levels to reach the labels.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.user.Label;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class GetInterestTagTask extends AppServerRequest<GetInterestTagTask.QueryParams, Void, GetInterestTagTask.ResJO> {

    public GetInterestTagTask(QueryParams requestBean,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, UserAppServerUrl.GET_INTEREST_TAG, requestBean, true, ResJO.class, taskCallback);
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
            public ArrayList<Label> result;
        }
    }
}
