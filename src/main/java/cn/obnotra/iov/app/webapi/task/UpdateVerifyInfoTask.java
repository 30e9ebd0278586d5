/*
 * POSTs a keyword and a type to DiscoveryServerUrl.VERIFY through AppServerRequest and hands the
 * parsed AppServerResJO to the callback. The constructor only supplies the method, URL and
 * response class. The caller builds both parameter objects: QueryParams holds the user and session
 * ids, BodyJO the keyword and type.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

public class UpdateVerifyInfoTask extends
        AppServerRequest<UpdateVerifyInfoTask.QueryParams, UpdateVerifyInfoTask.BodyJO, AppServerResJO> {

    /**
     * Passes the same fixed true flag as the other AppServerRequest tasks.
     */
    public UpdateVerifyInfoTask(QueryParams queryParams, BodyJO bodyJO,
                                AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, DiscoveryServerUrl.VERIFY, queryParams, true, bodyJO, AppServerResJO.class,
                callback);
    }

    public static class QueryParams {
        /**
         * The annotation gives this field the query key "uid"; "sid" below does the same for the
         * session id.
         */
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String keyword;
        public String type;
    }
}
