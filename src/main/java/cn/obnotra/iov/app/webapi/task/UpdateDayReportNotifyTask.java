/*
 * Declares a task that sends car reminder data to CarAppServerUrl.UPDATE_CAR_V49, the endpoint
 * UpdateCarNewTask also posts to. This data covers maintenance mileage, insurance, annual
 * inspection, repair and registration fields. Every BodyJO field name also appears in
 * UpdateCarNewTask's body. The overrides supply the URL, a query map of user id, session id and
 * timestamp, and a checksum flag of true.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

public class UpdateDayReportNotifyTask extends AppServerTask<UpdateDayReportNotifyTask.QueryParams,
        UpdateDayReportNotifyTask.ResJO> {
    public static class QueryParams {
        public String sessionId;
        public String userId;
    }

    public static class BodyJO {

        public String cid;

        public String mlast;
        public String mmile;
        public String mile;

        public String bxthistime;
        public String bxlasttime;
        public String bxexpiretime;

        public String bxcitycode;
        public String bxcity;
        public String insurance;
        public String insure;

        public String lastmiletime;

        public String nsthistime;

        public String nsexpiretime;

        public String repairtime;
        public String repairdec;
        public String repairmile;

        public String register;
        public String opt;
    }

    /**
     * Adds no fields, so only what AppServerResJO itself parses is available to callers.
     */
    public static class ResJO extends AppServerResJO {

    }

    @Override
    public String getUrl() {
        return CarAppServerUrl.UPDATE_CAR_V49;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create().putTokenData(queryParams.userId,
                queryParams.sessionId).putTimestamp().build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }
}
