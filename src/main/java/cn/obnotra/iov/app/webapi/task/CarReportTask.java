/*
 * Fetches daily car reports for a time range through the AppServerTask base. It supplies the
 * CAR_REPORT address and a query map made of the token pair, a timestamp, cid, start and end, and
 * it asks for a checksum. The reply's result is a list of ReportDayBean days.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.List;
import java.util.Map;

public class CarReportTask extends AppServerTask<CarReportTask.QueryParams, CarReportTask.ResJO> {
    @Override
    public String getUrl() {
        return CarAppServerUrl.CAR_REPORT;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams o) {
        // Writes the token data, then the timestamp, then cid, start and end in that order. start
        // and end are primitive longs, so an unset range passes 0 and 0 to put.
        return QueryParamBuilder.create()
                .putTokenData(o.userId, o.sessionId)
                .putTimestamp()
                .put("cid", o.cid)
                .put("start", o.start)
                .put("end", o.end)
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            /**
             * Holds one ReportDayBean per day the reply returns for the range.
             */
            public List<ReportDayBean> days;
        }
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String cid;
        public long start;
        public long end;
    }
}
