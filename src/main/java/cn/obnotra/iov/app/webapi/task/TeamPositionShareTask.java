/*
 * Shares a team's position to the outside through the car app server's TEAM_SHARE address. The
 * caller names the team by gid in BodyJO. The reply is parsed into ResJO, whose result gives back
 * a url and a gid. The constructor forwards the query values, body, response class and callback to
 * AppServerRequest.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 分享车队定位到外面
 */
public class TeamPositionShareTask extends AppServerRequest<TeamPositionShareTask.QueryParams, TeamPositionShareTask.BodyJO, TeamPositionShareTask.ResJO> {

    /**
     * Parsed reply whose result field uses the Result class declared beside it.
     */
    public static class ResJO extends AppServerResJO {

        public Result result;

    }

    /**
     * Result is a member of the task itself, not of ResJO, so other code refers to it as
     * TeamPositionShareTask.Result.
     */
    public static class Result {
        public String url;
        public String gid;
    }

    /**
     * userId is sent under the key uid and sessionId under sid.
     */
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String gid;
    }

    public TeamPositionShareTask(QueryParams queryParams,
                                 BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(1,
                CarAppServerUrl.TEAM_SHARE,
                queryParams,
                true,
                bodyJO,
                ResJO.class,
                callback);
    }
}
