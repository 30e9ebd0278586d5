/*
 * Posts a cid and a gid to the ADD_MEMBER_IN_TEAM endpoint. In process, it saves the returned team
 * data into the local circle team store under the gid from the reply. A failed save is only
 * logged, so the caller still receives the reply.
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

public class AddTeamMemberTask extends AppServerRequest<AddTeamMemberTask.QueryParams, AddTeamMemberTask.BodyJO, AddTeamMemberTask.ResJO>
        implements ResponsePostProcessor<AddTeamMemberTask.QueryParams, AddTeamMemberTask.BodyJO, AddTeamMemberTask.ResJO> {
    public AddTeamMemberTask(QueryParams query, BodyJO body, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Method.POST, UserAppServerUrl.ADD_MEMBER_IN_TEAM, query, true, body, ResJO.class, callback);
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, BodyJO, ResJO> request, ResJO response) throws Throwable {
        AppHelper appHelper = AppHelper.getInstance();

        // Uses result.gid from the server's reply as the key, not the gid sent in the request
        // body.
        String gid = response.result.gid;
        boolean isSuccess = appHelper.getCircleTeamData().saveCircleTeamInfo(gid,
                response.result.toContentValues());
        // A failed save writes an error log and nothing else.
        if (!isSuccess) {
            Log.e("AddTeamMemberTask", ":保存群组组队信息失败");
        }

        // Returned unchanged, whether or not the save worked.
        return response;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * TeamDataResponse supplies the toContentValues used for the local save.
         */
        public TeamDataResponse result;
    }

    public static class BodyJO {
        public String cid;
        public String gid;
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

    }
}
