/*
 * Fetches the track points recorded around one car event. AppServerTask reads the endpoint from
 * getUrl, builds the query with processQueryParams and asks for a checksum because needChecksum
 * returns true. The reply is parsed into ResJO, where result.trace lists the points in the order
 * the server sent them.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.List;
import java.util.Map;

/**
 * 近期大事详情: the track around one car event.
 */
public class GetCarEventDetailTask extends AppServerTask<GetCarEventDetailTask.QueryParams, GetCarEventDetailTask.ResJO> {

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_CAR_EVENT_DETAIL;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // eventId is sent under the key id. The token pair and timestamp are added first, in the
        // same way as GetCarDynamicStateTask builds its query.
        return QueryParamBuilder.create().putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp().put("id", queryParams.eventId).build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String eventId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public List<TrackPoint> trace;

            /** WGS84; time in seconds. */
            public static class TrackPoint {
                public double lat;
                public double lng;
                public long time;
            }
        }
    }
}
