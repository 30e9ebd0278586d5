/*
 * Submits report data for a car by sending a POST to CAR_REPORT, with uid and sid in the query
 * string. The body carries a car id, a list of RptData entries and a parms string. The reply's
 * result is parsed straight into a ReportDataBean.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.report.bean.ReportDataBean;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

public class CarNewReportTask extends AppServerRequest<CarNewReportTask.QueryParams, CarNewReportTask.Body, CarNewReportTask.ResJO> {

    public CarNewReportTask(QueryParams queryParams, Body body, AppServerTaskCallback<QueryParams, Body, ResJO> callback) {
        // CarReportTask uses the same CAR_REPORT address, but it sends cid, start and end as query
        // parameters and sends no body.
        super(Method.POST, CarAppServerUrl.CAR_REPORT, queryParams, true, body, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class Body {
        public String cid;
        /**
         * The RptData list travels under the JSON name rptcheck.
         */
        public List<RptData> rptcheck;
        public String parms;
    }

    public static class RptData {
        public long t;
        public double m;
    }

    public static class ResJO extends AppServerResJO {
        public ReportDataBean result;
    }
}
