/*
 * Fetches the URL of a message advertisement with a GET to the common-data ad URL. The query
 * combines the user and session ids with location codes, a type/subtype pair and a car id, each
 * under its @QueryParam key. The reply carries a single url string in result, and no
 * post-processing is attached.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

/**
 * 获取消息广告
 */
public class GetMsgAdvertisingTask extends AppServerRequest<GetMsgAdvertisingTask.QueryParams,
        Void, GetMsgAdvertisingTask.ResJO> {

    public GetMsgAdvertisingTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void,
            ResJO> appServerTaskCallback) {
        super(Request.Method.GET, CommonDataServerUrl.MSG_AD, queryParams, true, ResJO.class,
                appServerTaskCallback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "city_code")
        public String city_code;

        @QueryParam(key = "province_code")
        public String province_code;

        /**
         * type and subtype are ints, so they are 0 until they are assigned.
         */
        @QueryParam(key = "type")
        public int type;

        @QueryParam(key = "subtype")
        public int subtype;

        /**
         * Car id, sent under "cid" like the other car-scoped tasks.
         */
        @QueryParam(key = "cid")
        public String cid;
    }


    public static class ResJO extends AppServerResJO {

        public Result result;

        public static class Result {
            /**
             * url 消息广告地址
             */
            public String url;
        }

    }
}
