/*
 * POSTs a gid, a cid and a duration to the user app server's create-team URL. It then stores the
 * returned TeamDataResponse in the local circle team data under the response's gid.
 * Post-processing mirrors CreateTeamGroupTask: a failed save is logged under this class's tag and
 * the parsed response is still returned.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.webapi.bean.TeamDataResponse;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

public class CreateTeamTask extends AppServerRequest<
        CreateTeamTask.QueryParams, CreateTeamTask.BodyJO,
        CreateTeamTask.ResJO> implements ResponsePostProcessor<CreateTeamTask.QueryParams,
        CreateTeamTask.BodyJO, CreateTeamTask.ResJO> {

    public CreateTeamTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        super(Method.POST, UserAppServerUrl.CREATE_TEAM, queryParams, true, bodyJO, ResJO.class, taskCallback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, BodyJO, ResJO> request, ResJO jo) throws Throwable {
        AppHelper globalData = AppHelper.getInstance();
        // The key is the response gid, not BodyJO.gid, so the stored row follows what the server
        // returned even if the two differ.
        String gid = jo.result.gid;
        if (!globalData.getCircleTeamData().saveCircleTeamInfo(gid, jo.result.toContentValues())) {
            Log.e("CreateTeamTask", ":保存群组组队信息失败");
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

    /**
     * Unlike CreateTeamGroupTask's body, this one carries gid and cid instead of location fields
     * and a member list.
     */
    public static class BodyJO {
        public String gid;
        public String cid;
        public long duration;
    }

    public static class ResJO extends AppServerResJO {
        public TeamDataResponse result;
    }
}
