/*
 * Describes the POST request that reports the device's position to UserAppServerUrl.USER_GPS.
 * QueryParams supplies uid and sid as query values and BodyJO is the body. The constructor passes
 * them, with the callback and the AppServerResJO type, to AppServerRequest.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

// 上报位置信息协议
public class UpdateUserLocationTask extends AppServerRequest<UpdateUserLocationTask.QueryParams,
        UpdateUserLocationTask.BodyJO, AppServerResJO> {
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * All fields are primitives, so any left unset hold 0.
     */
    public static class BodyJO {
        public double lng;//经度
        public double lat;//纬度
        public long time;//设备位置对应的时间戳
        public double head;//方向
    }

    public UpdateUserLocationTask(
            final QueryParams path,
            final BodyJO body,
            final AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback
    ) {
        super(Request.Method.POST, UserAppServerUrl.USER_GPS, path, true, body, AppServerResJO.class,
                callback);
    }
}
