/*
 * Declares the GET for the car's live OBD values; its reply reuses the OBDData shape of the
 * detection task, so both read the same item lists split by engine state.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;

import java.util.Map;

/**
 * 车况OBD数据流: the car's current OBD values.
 */
public class GetCarConditionDetailsObdTask extends AppServerTask<GetCarConditionDetailsObdTask.QueryParams, GetCarConditionDetailsObdTask.ResJO> {

    @Override
    public String getUrl() {
        return CarAppServerUrl.GET_CAR_DETAILS_OBD;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // Same token, timestamp and cid order as the other checksummed car tasks.
        return QueryParamBuilder.create().putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp().put("cid", queryParams.cid).build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String cid;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * Bound straight into OBDData, unlike detection items, whose data goes through
         * OBDData.parse.
         */
        public GetCarConditionTask.CommonData.OBDData result;
    }
}
