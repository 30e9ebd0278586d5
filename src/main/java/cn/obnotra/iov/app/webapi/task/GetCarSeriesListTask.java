/*
 * GET request to the common-data server for a car series list filtered by key and bid, with
 * authorization.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.google.gson.JsonArray;

public class GetCarSeriesListTask extends AppServerRequest<GetCarSeriesListTask.QueryParams, Void, GetCarSeriesListTask.ResJO> {

    public GetCarSeriesListTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> listener) {
        super(Method.GET, CommonDataServerUrl.GET_CAR_SERIES_LIST, queryParams, true, ResJO.class, listener);
    }

    public static class QueryParams {

        @QueryParam(key = "key")
        public String key;

        @QueryParam(key = "bid")
        public String bid;

    }

    public static final class ResJO extends AppServerResJO {
        /**
         * result is kept as a raw Gson JsonArray, so callers must read its elements themselves; no
         * element type is checked at parse time.
         */
        public JsonArray result;
    }
}
