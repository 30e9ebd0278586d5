/*
 * Sends a cid with a license_url to CarAppServerUrl.UPLOAD_CAR_LICENSE as a POST through
 * AppServerRequest and reports an AppServerResJO to the callback. The license is passed by URL,
 * and no file is sent by this task. The query parameters carry only the user and session ids.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

public class UploadCarLicenseTask
        extends AppServerRequest<UploadCarLicenseTask.QueryParams, UploadCarLicenseTask.BodyJO, AppServerResJO> {

    /**
     * Both parameter objects come from the caller; the constructor adds only the method, URL, a
     * fixed true flag and the response class.
     */
    public UploadCarLicenseTask(QueryParams queryParams, BodyJO bodyJO,
                                AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Request.Method.POST, CarAppServerUrl.UPLOAD_CAR_LICENSE, queryParams, true,
                bodyJO, AppServerResJO.class, callback);
    }

    public static class QueryParams {
        /**
         * The annotated keys "uid" and "sid" name these fields in the query.
         */
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
        public String license_url;
    }
}
