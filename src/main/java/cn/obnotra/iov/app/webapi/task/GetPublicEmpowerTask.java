/*
 * Requests a public account service's permission data in the AppServerTask style, with
 * checksumming turned on. It always sends merchantid and serviceid, and adds cid only when one is
 * set. The response keeps the car items and the personal entries as raw Gson JsonArray values
 * instead of typed beans.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import com.google.gson.JsonArray;

import java.io.Serializable;
import java.util.Map;

public class GetPublicEmpowerTask extends
        AppServerTask<GetPublicEmpowerTask.QueryParams, GetPublicEmpowerTask.ResJO> {

    @Override
    public String getUrl() {
        return PublicAppServerUrl.GET_PUBLIC_SEARCH_EMPOWER;
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    @Override
    public Map<String, String> processQueryParams(GetPublicEmpowerTask.QueryParams params) {
        QueryParamBuilder builder = QueryParamBuilder.create()
                .putTokenData(params.userId, params.sessionId)
                .putTimestamp()
                .put("merchantid", params.merchantid)
                .put("serviceid", params.serviceid);
        // cid is added only when it is non-empty, so a request without a car id sends no cid key
        // at all.
        if (MyTextUtils.isNotEmpty(params.cid)) {
            builder.put("cid", params.cid);
        }
        return builder.build();
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result implements Serializable {
            public String merchantid;
            public String serviceid;
            public Car car;
            /**
             * Left as a raw JsonArray, so callers read its elements through the Gson tree API.
             */
            public JsonArray personal;

            /**
             * Serializable like Result, so Result can be serialized together with its car.
             */
            public static class Car implements Serializable {
                public String cid;
                public String plate;
                public JsonArray items;
            }
        }
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String merchantid;
        public String serviceid;
        /**
         * Optional; see the check in processQueryParams.
         */
        public String cid;
    }

}
