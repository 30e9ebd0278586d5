/*
 * POSTs a team-circle creation request with location, city, duration and members to the user app
 * server. As its own ResponsePostProcessor, it then stores the returned team data locally, keyed
 * by the gid from the response and using the ContentValues produced by TeamDataResponse. A failed
 * save is only logged, so the callback still gets the parsed response.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.bean.TeamCreateRequest;
import cn.obnotra.iov.app.webapi.bean.TeamDataResponse;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.util.ArrayList;

public class CreateTeamGroupTask extends AppServerRequest<
        CreateTeamGroupTask.QueryParams, CreateTeamGroupTask.Body,
        CreateTeamGroupTask.ResJO> implements ResponsePostProcessor<CreateTeamGroupTask.QueryParams,
        CreateTeamGroupTask.Body, CreateTeamGroupTask.ResJO> {

    public CreateTeamGroupTask(QueryParams queryParams, Body bodyJO, AppServerTaskCallback<QueryParams, Body, ResJO> taskCallback) {
        super(Request.Method.POST, UserAppServerUrl.CREATE_TEAM_CIRCLE, queryParams, true, bodyJO, ResJO.class, taskCallback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, Body, ResJO> request, ResJO jo) throws Throwable {
        AppHelper globalData = AppHelper.getInstance();
        // The body has no gid field, so the storage key is taken from the response.
        String gid = jo.result.gid;
        // saveCircleTeamInfo reports failure through its boolean return. Unlike the contact sync
        // task, that failure is not turned into an exception.
        if (!globalData.getCircleTeamData().saveCircleTeamInfo(gid, jo.result.toContentValues())) {
            Log.e("CreateTeamGroupTask", ":保存群组组队信息失败");
        }

        return jo;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Body {
        public String gaddress;
        public String glocation;
        public String cityname;
        public String citycode;
        public double glng;
        public double glat;
        public long duration;
        /**
         * members uses TeamCreateRequest entries rather than the RequestMembers used for plain
         * group creation.
         */
        public ArrayList<TeamCreateRequest> members;
    }

    public static class ResJO extends AppServerResJO {
        public TeamDataResponse result;
    }
}
