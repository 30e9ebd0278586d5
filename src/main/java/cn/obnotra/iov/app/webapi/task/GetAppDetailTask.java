/*
 * Requests the detail of one application by appid with a GET that also sends uid and sid. The
 * reply's result groups a CarAppInfo, a list of AppUrlData, an int app_cars_status and a prompt
 * string.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.applicationopen.model.AppUrlData;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class GetAppDetailTask extends AppServerRequest<GetAppDetailTask.QueryParams, Void, GetAppDetailTask.ResJO> {
    /**
     * 获取应用详情
     */
    public GetAppDetailTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // Unlike GetCarAppDetailTask, no car id is sent, and the reply carries URL, status and
        // prompt fields in addition to the info.
        super(Method.GET, ApplicationOpenServerUrl.GET_APP_DETAIL, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "appid")
        public String appid;

    }


    public static class ResJO extends AppServerResJO {

        public ResultItem result;


        public static class ResultItem {

            public CarAppInfo info;

            public ArrayList<AppUrlData> app_urls;
            /**
             * app_cars_status is a primitive int and keeps 0 if the parser never sets it; app_urls
             * and prompt stay null in that case.
             */
            public int app_cars_status;
            public String prompt;

        }
    }
}
