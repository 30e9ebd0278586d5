/*
 * Describes the POST request that changes a group team's duration at UserAppServerUrl.TEAM_MODIFY.
 * As a ResponsePostProcessor it also copies the returned start and end times into the local circle
 * team table. process builds ContentValues keyed by the body's gid, saves them through AppHelper's
 * circle team data, logs if the save fails, and returns the response unchanged.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

public class UpdateTeamTimeTask extends AppServerRequest<UpdateTeamTimeTask.QueryParams,
        UpdateTeamTimeTask.Body, UpdateTeamTimeTask.ResJO> implements ResponsePostProcessor<UpdateTeamTimeTask
        .QueryParams, UpdateTeamTimeTask.Body, UpdateTeamTimeTask.ResJO> {
    static public class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    static public class Body {
        public String gid;
        public long duration;
    }

    static public class ResJO extends AppServerResJO {
        public ResultItem result;

        /**
         * A non-static inner class with package-private fields, which process reads directly.
         */
        public class ResultItem {
            long start;
            long end;
        }
    }

    public UpdateTeamTimeTask(QueryParams path, Body body,
                              AppServerTaskCallback<QueryParams, Body, ResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.TEAM_MODIFY, path, true, body, UpdateTeamTimeTask
                .ResJO.class, callback);
    }


    @Override
    public boolean throwProcessError() {
        return false;
    }

    /**
     * The gid comes from the request body, since the response carries only start and end. The same
     * gid names the row passed to saveCircleTeamInfo.
     */
    @Override
    public UpdateTeamTimeTask.ResJO process(EnhancedRequest<QueryParams, Body, ResJO> request,
                                            ResJO response) throws Throwable {
        AppHelper appHelper = AppHelper.getInstance();
        String gid = request.getBodyObject().gid;
        ContentValues values = new CircleTeamInfo.ContentValuesBuilder()
                .groupId(gid)
                .teamStartTime(response.result.start)
                .teamEndTime(response.result.end)
                .build();

        // A failed save is only logged; the response is returned regardless.
        if (!appHelper.getCircleTeamData().saveCircleTeamInfo(gid, values)) {
            Log.e("CreateTeamTask", ":保存群组组队信息失败");
        }
        return response;
    }
}
