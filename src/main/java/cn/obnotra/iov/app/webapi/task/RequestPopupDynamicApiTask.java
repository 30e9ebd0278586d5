/*
 * Issues a request to a URL given by the caller, with a caller-built map of extra parameters and
 * no body type, and hands the plain AppServerResJO reply to the callback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import java.util.Map;

public class RequestPopupDynamicApiTask extends AppServerRequest<Map<String, String>, Void, AppServerResJO> {

    public RequestPopupDynamicApiTask(String url, Map<String, String> extraParams,
                                      AppServerTaskCallback<Map<String, String>, Void, AppServerResJO> callback) {
        super(0, url, extraParams, true, AppServerResJO.class, callback);
    }
}
