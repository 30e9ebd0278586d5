/*
 * POSTs an objid and a type to DiscoveryServerUrl.VIEW_STATICSTICS through AppServerRequest and
 * passes the AppServerResJO reply to the callback. The annotated QueryParams give the user and
 * session ids the query keys "uid" and "sid".
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

public class ViewStatisticsTask extends AppServerRequest<ViewStatisticsTask.QueryParams, ViewStatisticsTask.BodyJO, AppServerResJO> {

    /**
     * The constructor supplies only the method, the URL, a fixed true flag and the response class;
     * all request data comes from the caller.
     */
    public ViewStatisticsTask(QueryParams queryParams, BodyJO bodyJO,
                              AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, DiscoveryServerUrl.VIEW_STATICSTICS, queryParams, true, bodyJO, AppServerResJO.class,
                callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        /**
         * objid and type are both strings and are passed as the caller sets them.
         */
        public String objid;
        public String type;
    }
}
