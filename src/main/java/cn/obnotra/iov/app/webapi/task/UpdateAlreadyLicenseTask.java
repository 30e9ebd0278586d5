/*
 * Updates a user's driver license details through the user app server's UPDATE_USER_DRIVER_LICENSE
 * address. The car and license data go in BodyJO. The constructor passes the query values, body,
 * AppServerResJO as the response class and the callback to AppServerRequest, so the reply carries
 * only the base fields.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class UpdateAlreadyLicenseTask extends AppServerRequest<UpdateAlreadyLicenseTask.QueryParams, UpdateAlreadyLicenseTask.BodyJO, AppServerResJO> {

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
     * Every field is a String, so the two times and the validity flag are sent in whatever text
     * form the caller supplies.
     */
    public static class BodyJO {
        public String carid;
        public String license_replace_time;
        public String license_expire_time;
        public String is_license_valid;
    }

    /**
     * The callback must be typed with QueryParams, BodyJO and AppServerResJO to match the
     * superclass.
     */
    public UpdateAlreadyLicenseTask(QueryParams queryParams,
            BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(1,
                UserAppServerUrl.UPDATE_USER_DRIVER_LICENSE,
                queryParams,
                true,
                bodyJO,
                AppServerResJO.class,
                callback);
    }

}
