/*
 * Sends the app's push token data to the user app server's UPDATE_APP_TOKEN address. BodyJO
 * combines device information, the token, push information, a second token string hw_token and an
 * int ostype. The constructor passes the query values, body, AppServerResJO as the response class
 * and the callback to AppServerRequest.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.bean.DeviceInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.push.model.PushInfo;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class UpdateAppTokenTask extends AppServerRequest<UpdateAppTokenTask.QueryParams, UpdateAppTokenTask.BodyJO, AppServerResJO> {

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
     * device_info and push_info reuse the app's DeviceInfo and PushInfo classes. ostype is an int,
     * so it is 0 when the caller does not set it.
     */
    public static class BodyJO {
        public DeviceInfo device_info;
        public String token;
        public PushInfo push_info;
        public String hw_token;
        public int ostype;
    }

    public UpdateAppTokenTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(1,
                UserAppServerUrl.UPDATE_APP_TOKEN,
                queryParams,
                true,
                bodyJO,
                AppServerResJO.class,
                callback);
    }

}
