/*
 * Asks the user server to remove the user from a team: it posts the team's gid to TEAM_OUT, with
 * sid and uid as query parameters. The class also acts as its own ResponsePostProcessor, so
 * process receives the parsed reply. On success, process writes a local record for that gid with
 * userInTeam set to 0 through AppHelper's circle team data. throwProcessError returns false.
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

// 退出车队
public class QuoteTeamTask extends AppServerRequest<QuoteTeamTask.QueryParams, QuoteTeamTask.Body, QuoteTeamTask
        .ResJO> implements ResponsePostProcessor<QuoteTeamTask.QueryParams, QuoteTeamTask.Body, QuoteTeamTask.ResJO> {
    /**
     * bodyJO is sent as the request body, and process later reads its gid back through
     * getBodyObject. The Body passed here must therefore still hold the team id when the reply
     * arrives.
     */
    public QuoteTeamTask(QueryParams queryParams, Body bodyJO,
                         AppServerTaskCallback<QueryParams, Body, ResJO> callback) {
        super(Request.Method.POST, UserAppServerUrl.TEAM_OUT, queryParams, true, bodyJO, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
    }

    public static class Body {
        public String gid;
    }

    public static class ResJO extends AppServerResJO {
        public ResultItem result;
        /**
         * ResultItem declares no fields, so nothing inside result is mapped. Callers can rely only
         * on what AppServerResJO itself exposes, such as isSuccess.
         */
        public class ResultItem {
        }
    }

    @Override
    public QuoteTeamTask.ResJO process(EnhancedRequest<QuoteTeamTask.QueryParams, QuoteTeamTask.Body,
                                      QuoteTeamTask
            .ResJO> request, QuoteTeamTask.ResJO response) throws Throwable {
        // A rejected quit leaves the user in the team, so the local record stays as it is.
        if (!response.isSuccess()) {
            return response;
        }
        final AppHelper appUtils = AppHelper.getInstance();
        // The team id comes from the request body rather than the reply, because ResJO's result
        // carries no fields.
        QuoteTeamTask.Body reqBody = request.getBodyObject();

        final String tag = "CreateTeamTask";
        final String tipMsg = ":保存群组组队信息失败";

        // Only groupId and userInTeam, set to 0, are put into the values that are passed to
        // saveCircleTeamInfo.
        ContentValues teamMember = new CircleTeamInfo.ContentValuesBuilder()
                .groupId(reqBody.gid)
                .userInTeam(0).build();

        // A failed local save is only logged. The successful server response is still returned, so
        // the callback cannot tell from the response that the save failed.
        if(!appUtils.getCircleTeamData().saveCircleTeamInfo(reqBody.gid, teamMember)){
            Log.e(tag, tipMsg);
        }
        return response;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }
}
