/*
 * GET request for a car's license picture verification state. It sends user id, session id and car
 * id as query parameters with authorization and reads a single int back.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class GetCarLicensePicVerifyStateTask extends AppServerRequest<GetCarLicensePicVerifyStateTask.QueryParams, Void, GetCarLicensePicVerifyStateTask.ResJO> {

    public GetCarLicensePicVerifyStateTask(QueryParams queryParams, final MyAppServerGetTaskCallback<QueryParams, ResJO> callback) {
        super(Method.GET, CarAppServerUrl.GET_CAR_LICENSE_VERIFY_STATE, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        /**
         * The field is named carId but goes out under the key cid, as in the other car tasks.
         */
        @QueryParam(key = "cid")
        public String carId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * The field keeps the server's key as its name; its values are not interpreted
             * anywhere in this class.
             */
            public int license_verify_state;
        }
    }
}
