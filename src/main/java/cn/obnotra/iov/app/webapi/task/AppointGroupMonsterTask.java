/*
 * Posts a gid and a memberid to the CHANGE_GROUP_OWNER endpoint, with uid and sid in the query.
 * The class also registers as a response post-processor, but its process step does no local work.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

public class AppointGroupMonsterTask extends AppServerRequest<AppointGroupMonsterTask.QueryParams,
        AppointGroupMonsterTask.Body, AppointGroupMonsterTask.ResJO>
        implements ResponsePostProcessor<AppointGroupMonsterTask.QueryParams, AppointGroupMonsterTask.Body, AppointGroupMonsterTask.ResJO> {

    public AppointGroupMonsterTask(QueryParams query, Body body, AppServerTaskCallback<QueryParams, Body, ResJO> callback) {
        super(Method.POST, GroupAppServerUrl.CHANGE_GROUP_OWNER, query, true, body, ResJO.class, callback);
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }


    /**
     * Saves no group data and returns the parsed reply as it is.
     */
    @Override
    public ResJO process(EnhancedRequest<QueryParams, Body, ResJO> request, ResJO response) throws Throwable {
        return response;
    }

    public static class Body {
        public String gid;
        public String memberid;
    }

    /**
     * Declares no fields, so only the base response fields are read.
     */
    public static class ResJO extends AppServerResJO {

    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

    }
}
