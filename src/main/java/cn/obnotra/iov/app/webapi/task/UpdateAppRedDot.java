/*
 * Updates an application's red dot state through the application open server's UPDATE_APP_RED_DOT
 * address. BodyJO names one application by appid for the car given by cid. The constructor
 * forwards the query values, body, AppServerResJO as the response class and the callback to
 * AppServerRequest.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class UpdateAppRedDot extends AppServerRequest<UpdateAppRedDot.QueryParams, UpdateAppRedDot.BodyJO, AppServerResJO> {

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
     * Unlike the list update, this body holds a single appid string rather than a list.
     */
    public static class BodyJO {
        public String cid;
        public String appid;
    }

    /**
     * The callback must be typed with QueryParams, BodyJO and AppServerResJO to match the
     * superclass.
     */
    public UpdateAppRedDot(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(1,
                ApplicationOpenServerUrl.UPDATE_APP_RED_DOT,
                queryParams,
                true,
                bodyJO,
                AppServerResJO.class,
                callback);
    }
}
