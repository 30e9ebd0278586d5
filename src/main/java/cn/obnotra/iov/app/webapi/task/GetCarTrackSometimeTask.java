/*
 * Fetches a car's track for a given time. The query map holds token data, timestamp, time, cid and
 * span, and a checksum is required. The response gives start and end coordinates, several values
 * as strings and the trace as a list of timed points with heading.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class GetCarTrackSometimeTask extends AppServerTask<GetCarTrackSometimeTask.QueryParams, GetCarTrackSometimeTask.ResJO> {

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_SOMETIME_TRACK;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // time is a primitive long, so an unset value holds 0; span is a String and is passed as
        // given; queryParams itself must not be null.
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("time", queryParams.time)
                .put("cid", queryParams.cid)
                .put("span", queryParams.span)
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public long time;
        public String cid;
        public String span;

    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static final class Result {
            /**
             * oil and the four coordinates are doubles while sti, eti, mil and duration arrive as
             * strings, so any arithmetic on them needs parsing first.
             */
            public double oil;
            public double slat;
            public double slng;
            public double elng;
            public double elat;
            public String sti;
            public String mil;
            public String traceid;
            public String eti;
            public String duration;
            public List<Trace> trace;

            /**
             * Only Trace is Serializable, not Result or ResJO; its head is a double here, where
             * the journey tasks' points use float.
             */
            public static final class Trace implements Serializable{
                public double lat;
                public double lng;
                public double head;
                public long time;
            }
        }
    }
}
