/*
 * Declares the request for drive action statistics over a time range. It sends session, user, car
 * and range parameters, and the response's result maps directly onto DriveActionStatisticsData.
 * Sending and parsing are left to AppServerRequest, and no post-processing is defined here.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.car.track.data.DriveActionStatisticsData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class GetNewDriveActionTask extends
        AppServerRequest<GetNewDriveActionTask.QueryParams, Void, GetNewDriveActionTask.ResJO> {

    public GetNewDriveActionTask(QueryParams queryParams,
                                 AppServerTaskCallback<QueryParams, Void, GetNewDriveActionTask.ResJO> callback) {
        super(0,
                CarAppServerUrl.DRIVE_ACTION, queryParams, true,
                GetNewDriveActionTask.ResJO.class,
                callback);
    }


    public static class ResJO extends AppServerResJO {
        /**
         * The result is parsed straight into the shared statistics bean, with no wrapper class.
         */
        public DriveActionStatisticsData result;
    }

    public static class QueryParams {

        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "cid")
        public String cid;
        /**
         * start and end are sent as long values under the keys start and end.
         */
        @QueryParam(key = "start")
        public long start;
        @QueryParam(key = "end")
        public long end;
    }
}
