/*
 * Queries the driver action for one car at a given time. The reply's DriverAction carries sti and
 * eti as longs, an int all and a traceid. AppServerTask builds the request from getUrl, a query of
 * token data, timestamp, "cid" and "time", and a needChecksum of true.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

public class GetDriverActionTask extends AppServerTask<GetDriverActionTask.QueryParams, GetDriverActionTask.ResJO> {

    public static final class QueryParams {
        public String userId;
        public String sessionId;
        public String cid;
        /**
         * time is a long and is handed to the builder as a number, not pre-formatted as a string.
         */
        public long time;
    }

    public static final class ResJO extends AppServerResJO {
        public DriverAction result;

        public static final class DriverAction {

            /**
             * sti and eti are read as longs, so timestamps too large for an int still fit.
             */
            public long sti;
            public long eti;
            public int all;
            public String traceid;

            public static final int MODE_NONE = 0;
            public static final int MODE_DYNAMIC_TRACE = 1;
            public static final int MODE_NONE_HISTORY_TRACE = 2;
        }
    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_DRIVER_ACTION;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .put("cid", queryParams.cid)
                .put("time", queryParams.time)
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

}
