/*
 * Fetches share content for a car report through the AppServerTask base. The base takes the
 * CAR_REPORT_SHARE address from getUrl and the query map from processQueryParams, and it adds a
 * checksum because needChecksum returns true. The reply's result gives the id, url, title,
 * content, SMS text and picture used for sharing.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

public class CarReportShareTask extends AppServerTask<CarReportShareTask.QueryParams, CarReportShareTask.ResJO> {
    @Override
    public String getUrl() {
        return CarAppServerUrl.CAR_REPORT_SHARE;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams o) {
        // The query holds only the token pair and a timestamp. cid, start and type live in BodyJO,
        // not in this map.
        return QueryParamBuilder.create()
                .putTokenData(o.userId, o.sessionId)
                .putTimestamp()
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class ResJO extends AppServerResJO {

        public Result result;

        /**
         * Every field is a String, so any field the reply leaves out stays null.
         */
        public static class Result {
            public String id;
            public String url;
            public String title;
            public String content;
            public String smscontent;
            public String pic;
        }
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public String cid;
        public long start;
        public int type;
    }
}
