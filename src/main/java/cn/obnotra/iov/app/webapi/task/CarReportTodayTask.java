/*
 * Fetches today's report for one car through the AppServerTask base. It supplies the
 * CAR_REPORT_TODAY address and a checksummed query of the token pair, a timestamp and cid. Unlike
 * CarReportTask, the reply's result is a single ReportDayBean rather than a list.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

public class CarReportTodayTask extends AppServerTask<CarReportTodayTask.QueryParams, CarReportTodayTask.ResJO> {
    @Override
    public String getUrl() {
        return CarAppServerUrl.CAR_REPORT_TODAY;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams o) {
        // The same builder chain as CarReportTask, but without the start and end values, since the
        // day is implied by the endpoint.
        return QueryParamBuilder.create()
                .putTokenData(o.userId, o.sessionId)
                .putTimestamp()
                .put("cid", o.cid)
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * A single day's bean, not a list.
         */
        public ReportDayBean result;
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String cid;
    }
}
