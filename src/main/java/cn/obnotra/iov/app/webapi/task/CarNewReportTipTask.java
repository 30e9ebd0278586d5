/*
 * Fetches the report tip for one car with a GET to CAR_REPORT_TIP. The uid, sid and cid all go in
 * the query string and no body is sent. The reply's result is parsed into a ReportTipData.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.report.bean.ReportTipData;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class CarNewReportTipTask extends AppServerRequest<CarNewReportTipTask.QueryParams, Void, CarNewReportTipTask.ResJO> {

    public CarNewReportTipTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // The base constructor without a body slot, which matches the Void body type.
        super(Method.GET, CarAppServerUrl.CAR_REPORT_TIP, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * cid is the only parameter that is not part of the session pair.
         */
        @QueryParam(key = "cid")
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        public ReportTipData result;
    }
}
