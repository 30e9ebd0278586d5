package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * POST to ADD_NAVI_ADDR for car cid. The address text, city, coordinates, type and recommend all
 * go in the body.
 */
public class AddNaviAddrTask extends AppServerRequest<AddNaviAddrTask.QueryParams, AddNaviAddrTask.BodyJO, AppServerResJO> {

    public AddNaviAddrTask(QueryParams query, BodyJO body, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Method.POST, CarAppServerUrl.ADD_NAVI_ADDR, query, true, body, AppServerResJO.class, callback);
    }

    public static class BodyJO {
        public String cid;
        public String address;
        public String subAddress;
        public String cityCode;
        public String cityName;
        /**
         * Unset coordinates stay 0.0, which is a real point rather than a missing value.
         */
        public double lng;
        public double lat;
        public int type;
        public int recommend;
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

    }
}
