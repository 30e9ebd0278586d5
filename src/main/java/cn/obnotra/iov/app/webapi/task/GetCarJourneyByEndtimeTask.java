/*
 * Fetches a car's journey track up to an end time using the AppServerTask hooks. getUrl gives the
 * address, processQueryParams builds the query map and needChecksum asks for a checksum. The
 * result carries duration, mileage and a list of timed points with heading.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class GetCarJourneyByEndtimeTask extends AppServerTask<GetCarJourneyByEndtimeTask.QueryParams, GetCarJourneyByEndtimeTask.ResJO> {

    public GetCarJourneyByEndtimeTask() {
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_CAR_JOURNEY_BY_ENDTIME;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // queryParams is read directly, so it must not be null; traceend is a boxed Long and may
        // be null, while stats is an int that defaults to 0.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("cid", queryParams.cid)
                .put("traceend", queryParams.traceend)
                .put("stats", queryParams.stats)
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class QueryParams {

        public String userId;
        public String sessionId;
        public String cid;
        public Long traceend;
        public int stats;

    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {

            /**
             * Both duration and mile are long here; the start-time variant declares mile as double
             * and duration as int.
             */
            public long duration;
            public long mile;
            public ArrayList<Point> points;

            public static class Point {
                public long time;
                public double lat;
                public double lng;
                public float head;
            }
        }
    }
}
