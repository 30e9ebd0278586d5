/*
 * Posts an appid in the body to the ADD_APP_TO_CARS endpoint, with uid and sid as query keys. It
 * reads back a result listing AppUrlData records.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.applicationopen.model.AppUrlData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class AddAppToCarsTask extends AppServerRequest<AddAppToCarsTask.QueryParams, AddAppToCarsTask.BodyJO, AddAppToCarsTask.ResJO> {

    public AddAppToCarsTask(QueryParams query, BodyJO body, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        // The query object and the body object are passed separately: uid and sid come from
        // QueryParams, and appid comes from BodyJO.
        super(Method.POST, ApplicationOpenServerUrl.ADD_APP_TO_CARS, query, true, body, ResJO.class, callback);
    }

    public static class BodyJO {
        public String appid;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * The AppUrlData entries the server returns in the reply's result object.
             */
            public ArrayList<AppUrlData> app_urls;
        }
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

    }
}
