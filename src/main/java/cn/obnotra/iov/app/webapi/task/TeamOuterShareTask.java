/*
 * Shares a team to the outside through the user app server's TEAM_OUTER_SHARE address. The caller
 * gives cid and a long duration in BodyJO. The reply is parsed into ResJO, whose result holds the
 * url to share. The constructor forwards the query values, body, response class and callback to
 * AppServerRequest.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 分享车队到外面
 */
public class TeamOuterShareTask extends AppServerRequest<TeamOuterShareTask.QueryParams, TeamOuterShareTask.BodyJO, TeamOuterShareTask.ResJO> {

    /**
     * Adds result to the base response fields; result.url is the only value it carries.
     */
    public static class ResJO extends AppServerResJO {

        public Result result;

        public static class Result {
            public String url;
        }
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

    /**
     * duration is a long and is sent as 0 when not set.
     */
    public static class BodyJO {
        public String cid;
        public long duration;
    }

    public TeamOuterShareTask(QueryParams queryParams,
            BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(1,
                UserAppServerUrl.TEAM_OUTER_SHARE,
                queryParams,
                true,
                bodyJO,
                ResJO.class,
                callback);
    }
}
