/*
 * Updates the list of applications for a car through the application open server's UPDATE_APP_LIST
 * address. BodyJO gives the car id and a list of application ids. The constructor forwards the
 * query values, body, AppServerResJO as the response class and the callback to AppServerRequest.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

public class UpdateAppListTask extends AppServerRequest<UpdateAppListTask.QueryParams, UpdateAppListTask.BodyJO, AppServerResJO> {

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
     * appids is a List of strings, so one request can carry any number of application ids for the
     * single cid.
     */
    public static class BodyJO {
        public String cid;
        public List<String> appids;
    }

    /**
     * The reply is parsed as a plain AppServerResJO, so the callback receives only the base
     * response fields.
     */
    public UpdateAppListTask(QueryParams queryParams,
            BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(1,
                ApplicationOpenServerUrl.UPDATE_APP_LIST,
                queryParams,
                true,
                bodyJO,
                AppServerResJO.class,
                callback);
    }

}
