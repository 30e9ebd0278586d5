package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * POST to ADD_FRIEND with friendid and valimsg in the body. Only the shared status object comes
 * back.
 */
public class AddFriendTask extends AppServerRequest<AddFriendTask.QueryParams, AddFriendTask.BodyJO, AppServerResJO> {

    public AddFriendTask(QueryParams query, BodyJO body, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Method.POST, UserAppServerUrl.ADD_FRIEND, query, true, body, AppServerResJO.class, callback);
    }

    public static class BodyJO {
        public String friendid;
        public String valimsg;
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

    }
}
