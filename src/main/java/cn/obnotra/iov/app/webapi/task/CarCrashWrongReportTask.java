/*
 * Reports a fault record for one car by sending a POST to FAULT_PLAYBACK_WRONG_REPORT, with uid
 * and sid in the query string. The body carries the car id, the parsed and raw fault codes, the
 * fault type and a time. The reply's result gives back an id and a url.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 车主处理故障回放
 */
public class CarCrashWrongReportTask extends AppServerRequest<CarCrashWrongReportTask.QueryParams, CarCrashWrongReportTask.BodyJO, CarCrashWrongReportTask.ResJO> {
    public CarCrashWrongReportTask(QueryParams queryParams, BodyJO bodyJO,
                                   AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        // bodyJO goes out as the POST body, and the reply is parsed into this task's ResJO.
        super(Method.POST, CarAppServerUrl.FAULT_PLAYBACK_WRONG_REPORT, queryParams, true,
                bodyJO, ResJO.class, callback);
    }

    public static class ResJO extends AppServerResJO {
        public Result result;
    }

    /**
     * Result sits at the task level, not inside ResJO, so other code refers to it as
     * CarCrashWrongReportTask.Result.
     */
    public static class Result {
        public String id;
        public String url;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * crashType is an int and time is a long, both primitives, so either one defaults to 0 when
     * not assigned.
     */
    public static class BodyJO {
        public String cid;//车id

        /**
         * 故障码(已解析)
         */
        public String codeinteger;

        /**
         * 故障类型
         */
        public int crashType;

        /**
         * 故障码(未解析)
         */

        public String din;

        /**
         * 零点时间戳(单位s),注意发送前除1000,seq用
         */
        public long time;
    }


}
