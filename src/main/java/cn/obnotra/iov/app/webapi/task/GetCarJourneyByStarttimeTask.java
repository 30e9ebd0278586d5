/*
 * Fetches a car's journey track from a start time through the same getUrl, processQueryParams and
 * needChecksum hooks as the end-time task. It adds tracestart and pointstart to the query. The
 * result adds an end flag beside the mileage, duration and point list.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class GetCarJourneyByStarttimeTask extends AppServerTask<GetCarJourneyByStarttimeTask.QueryParams, GetCarJourneyByStarttimeTask.ResJO> {

    public GetCarJourneyByStarttimeTask() {
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_CAR_JOURNEY_BY_STARTTIME;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // Puts go in this order: token data, timestamp, cid, tracestart, pointstart, stats. The
        // two Long values are boxed and can be null, and stats defaults to 0.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("cid", queryParams.cid)
                .put("tracestart", queryParams.tracestart)
                .put("pointstart", queryParams.pointstart)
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
        public Long tracestart;
        public Long pointstart;
        public int stats;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * Here mile is double and duration is int, unlike the end-time variant's long fields, so
         * the two Result types cannot stand in for each other.
         */
        public static class Result{
            public boolean end;
            public double mile;
            public int duration;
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
