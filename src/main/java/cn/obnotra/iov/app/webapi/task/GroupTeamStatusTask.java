/*
 * Posts a list of group ids to CarAppServerUrl.GET_CAR_GROUP_SHARE. Acting as its own
 * ResponsePostProcessor, it copies each returned group status into local storage and returns the
 * same response. BodyJO carries the ids, and ResJO.Result.GroupStatusInfo holds one group's reply.
 * process writes one row per entry through AppHelper's circle team data.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.CircleTeamInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;
import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

import java.io.Serializable;
import java.util.List;

public class GroupTeamStatusTask extends AppServerRequest<GroupTeamStatusTask.QueryParams, GroupTeamStatusTask.BodyJO, GroupTeamStatusTask.ResJO> implements ResponsePostProcessor<GroupTeamStatusTask.QueryParams, GroupTeamStatusTask.BodyJO, GroupTeamStatusTask.ResJO>
{
    public GroupTeamStatusTask(QueryParams queryParams, BodyJO body,
                               AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback)
    {
        super(Request.Method.POST, CarAppServerUrl.GET_CAR_GROUP_SHARE, queryParams, true, body, ResJO.class, callback);
    }

    public static class QueryParams
    {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO
    {

        public Result result;

        public static class Result implements Serializable
        {
            public class GroupStatusInfo implements Serializable
            {
                public String gid;
                public int num;
                public boolean inshare;
                /**
                 * process stores start and end as the team start and end times; num is read from
                 * the reply but is not stored.
                 */
                public long start;
                public long end;
            }

            public List<GroupStatusInfo> gids;

        }
    }

    public static class BodyJO
    {
        public List<String> gids;
    }

    /**
     * Answers false to the processor's throwProcessError query; how the request acts on that
     * answer is decided in EnhancedRequest.
     */
    @Override
    public boolean throwProcessError()
    {
        return false;
    }

    @Override
    public ResJO process(EnhancedRequest<QueryParams, BodyJO, ResJO> request, ResJO response)
            throws Throwable
    {
        AppHelper appHelper = AppHelper.getInstance();
        // A null response, result or gids list skips the storage step, and the response is still
        // returned unchanged.
        if(response != null && response.result != null && response.result.gids != null){
            List<ResJO.Result.GroupStatusInfo> list = response.result.gids;
            for(int i = 0; i < list.size(); i++){
                ResJO.Result.GroupStatusInfo status = list.get(i);
                // inshare maps to 1 or 0 for userInTeam. For example, an entry with gid "g1",
                // start 100, end 200 and inshare true becomes groupId g1, start 100, end 200,
                // userInTeam 1.
                ContentValues values = new CircleTeamInfo.ContentValuesBuilder()
                        .groupId(status.gid)
                        .teamStartTime(status.start)
                        .teamEndTime(status.end)
                        .userInTeam(status.inshare ? 1 : 0)
                        .build();
                // Rows are saved under status.gid, so an entry that repeats a gid writes again
                // under the same key, and the later entry's values are the last ones written.
                appHelper.getCircleTeamData().saveCircleTeamInfo(status.gid, values);
            }
        }
        return response;
    }

}
