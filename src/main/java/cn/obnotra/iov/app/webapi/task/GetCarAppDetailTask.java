/*
 * Asks for the detail of one app on one car with a GET that sends uid, sid, cid and appid. The
 * reply's result wraps a single CarAppInfo.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class GetCarAppDetailTask extends AppServerRequest<GetCarAppDetailTask.QueryParams, Void, GetCarAppDetailTask.ResJO> {

    /**
     * 获取应用详情
     */
    public GetCarAppDetailTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // Matches GetAppDetailTask except for the extra cid key and a result that holds only the
        // info.
        super(Method.GET, ApplicationOpenServerUrl.GET_CAR_APP_DETAIL, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        /**
         * cid and appid are both strings and are null if unassigned, so the caller should set
         * both.
         */
        @QueryParam(key = "cid")
        public String cid;

        @QueryParam(key = "appid")
        public String appid;

    }


    public static class ResJO extends AppServerResJO {

        public ResultItem result;


        public static class ResultItem {

            public CarAppInfo info;

        }
    }
}
