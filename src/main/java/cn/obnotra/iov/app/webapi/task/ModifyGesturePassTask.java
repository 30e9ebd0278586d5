/*
 * Sets or changes the gesture password with a POST. uid and sid go in the query and the password
 * with a status in the body. The reply is read as a plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 设置手势密码
 */

public class ModifyGesturePassTask extends AppServerRequest<ModifyGesturePassTask.QueryParams, ModifyGesturePassTask.BodyJO, AppServerResJO> {

    /**
     * Takes a MyAppServerTaskCallback where the sibling tasks take AppServerTaskCallback.
     */
    public ModifyGesturePassTask(QueryParams queryParams, BodyJO postBodyJO, MyAppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Method.POST, CarAppServerUrl.MODIFY_GESTURE_PASS, queryParams, true, postBodyJO, AppServerResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String pass;  //手势密码
        /**
         * An int, so it is sent as 0 when the caller leaves it unset.
         */
        public int status;
    }
}
