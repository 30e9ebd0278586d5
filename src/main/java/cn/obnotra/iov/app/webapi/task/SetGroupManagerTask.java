/*
 * Builds one request to the group app server's SET_GROUP_MANAGER address. The caller fills
 * QueryParams and Body and passes them with a callback to the constructor, which forwards them to
 * AppServerRequest. It also passes AppServerResJO as the response class, so the reply carries only
 * the base response fields.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class SetGroupManagerTask extends AppServerRequest<SetGroupManagerTask.QueryParams,
        SetGroupManagerTask.Body, AppServerResJO> {

    /**
     * Query values for the request: userId is sent under the key uid and sessionId under sid, as
     * their tags state.
     */
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * Request body made of the two strings gid and memberid.
     */
    public static class Body {
        public String gid;
        public String memberid;
    }

    /**
     * The callback must be typed with the same QueryParams, Body and AppServerResJO as the class,
     * or the super call does not compile.
     */
    public SetGroupManagerTask(QueryParams queryParams, Body body, AppServerTaskCallback<QueryParams, Body, AppServerResJO> callback) {
        super(1,
                GroupAppServerUrl.SET_GROUP_MANAGER,
                queryParams,
                true,
                body,
                AppServerResJO.class,
                callback);
    }

}
