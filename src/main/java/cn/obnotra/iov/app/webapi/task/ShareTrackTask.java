/*
 * Shares a car track through the car app server's SHARE_CAR_TRACK address. ReqBodyJO carries the
 * track's car id, time range, totals and start and end addresses. ResJO returns a url in result.
 * The constructor forwards the query values, body, response class and callback to
 * AppServerRequest, and the class is final.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 分享车迹
 */
public final class ShareTrackTask extends AppServerRequest<ShareTrackTask.QueryParams,
        ShareTrackTask.ReqBodyJO, ShareTrackTask.ResJO> {

    /**
     * sessionId is sent under the key sid and userId under uid.
     */
    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "uid")
        public String userId;
    }

    /**
     * Track description sent as the body. start and end are longs, duration is a float, the four
     * measures are doubles and ismerge is an int; each primitive is 0 when left unset.
     */
    public static class ReqBodyJO {
        public String cid;
        public long start;
        public long end;
        public float duration;
        public double mile;
        public double fuel;
        public double speed;
        public double mspeed;
        public String saddress;
        public String eaddress;
        public int ismerge;
    }

    /**
     * Parsed reply whose result holds one url string, read by the callback typed with this class.
     */
    public static class ResJO extends AppServerResJO {

        public Result result;

        public static final class Result {
            public String url;
        }

    }

    public ShareTrackTask(QueryParams queryParams,
            ReqBodyJO bodyJO, AppServerTaskCallback<QueryParams, ReqBodyJO, ResJO> callback) {
        super(1,
                CarAppServerUrl.SHARE_CAR_TRACK,
                queryParams,
                true,
                bodyJO,
                ResJO.class,
                callback);
    }

}
