/*
 * Describes a GET request for group labels, sending only sid and uid. The result is parsed as a
 * list of GroupTeam. The task is its own ResponsePostProcessor, and that hook returns the parsed
 * response unchanged.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.group.bean.GroupTeam;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.List;

/**
 * 群组内的标签
 */

public class GetGroupTagsTask extends AppServerRequest<GetGroupTagsTask.QueryParams, Void,
        GetGroupTagsTask.ResJO> implements ResponsePostProcessor<GetGroupTagsTask.QueryParams,
        Void, GetGroupTagsTask.ResJO> {

    public GetGroupTagsTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, GroupAppServerUrl.FIND_GROUP_LABEL, queryParams, true,
                ResJO.class, callback);
    }

    /**
     * No group id is sent, so the request is keyed only by the session and user.
     */
    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public List<GroupTeam> items;
        }
    }

    /**
     * Post-processing step: the response is handed back unchanged.
     */
    @Override
    public ResJO process(EnhancedRequest<QueryParams, Void, ResJO> request, ResJO resJO) throws Throwable {
        return resJO;
    }

    /**
     * Tells the framework not to raise errors from process.
     */
    @Override
    public boolean throwProcessError() {
        return false;
    }

}
