/*
 * Posts a switch request for a group-like object identified by gid and type. The session's uid and
 * sid go in the query string. The reply type has an empty result class, so a reply carries only
 * what AppServerResJO itself reads.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class ObjectSwitchTeamTask extends AppServerRequest<ObjectSwitchTeamTask.QueryParams,
        ObjectSwitchTeamTask.Body, ObjectSwitchTeamTask.ResJO> {

    public ObjectSwitchTeamTask(ObjectSwitchTeamTask.QueryParams queryParams,
                                ObjectSwitchTeamTask.Body body,
                                AppServerTaskCallback<ObjectSwitchTeamTask.QueryParams,
                                        ObjectSwitchTeamTask.Body,
                                        ObjectSwitchTeamTask.ResJO> callback) {
        // The body parameter is named Body here rather than BodyJO, but it plays the same role as
        // the posted JSON object.
        super(Method.POST, UserAppServerUrl.OBJECT_SWITCH,
                queryParams, true, body, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Body {
        public String gid;
        /**
         * type is a String here, not an int, so it is sent exactly as the caller sets it.
         */
        public String type;
    }

    public static class ResJO extends AppServerResJO {
        public ResultItem result;

        /**
         * Declares no fields, so nothing inside the reply's result is mapped to Java.
         */
        public class ResultItem {

        }
    }

}
