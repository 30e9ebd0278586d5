/*
 * Defines a GET request to the discovery tip URL. The constructor fixes the method and URL, and
 * the annotated QueryParams fields supply the query keys. The reply is parsed into ResJO, whose
 * result holds an isred integer.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 查询发现是否有红点提示
 */
public class FindTipTask extends AppServerRequest<FindTipTask.QueryParams, Void, FindTipTask.ResJO> {

    public FindTipTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // The same true flag is passed by every AppServerRequest-based task in this package, and
        // ResJO.class names the type the reply is parsed into.
        super(Method.GET, DiscoveryServerUrl.FIND_TIP, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        /**
         * lasttime, lng and lat are primitives, so they hold 0 and 0.0 when the caller never
         * assigns them.
         */
        @QueryParam(key = "lasttime")
        public long lasttime;

        @QueryParam(key = "lng")
        public double lng;

        @QueryParam(key = "lat")
        public double lat;

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public ResultItem result;

        public static class ResultItem {
            /**
             * isred keeps its Java default of 0 if the parser never sets it.
             */
            public int isred;
        }
    }
}
