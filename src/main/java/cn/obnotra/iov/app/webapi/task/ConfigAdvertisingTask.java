/*
 * POSTs the user's province and city codes to the common data server's ad-config URL and parses
 * the reply into ResJO, whose result wraps an AdvertisingData. The task also acts as its own
 * ResponsePostProcessor, but its process step passes the parsed response through untouched, so the
 * callback receives exactly what was parsed.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.customized.data.AdvertisingData;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

public class ConfigAdvertisingTask extends AppServerRequest<
        ConfigAdvertisingTask.QueryParams, ConfigAdvertisingTask.BodyJO,
        ConfigAdvertisingTask.ResJO> implements ResponsePostProcessor<ConfigAdvertisingTask.QueryParams,
        ConfigAdvertisingTask.BodyJO, ConfigAdvertisingTask.ResJO> {

    public ConfigAdvertisingTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> taskCallback) {
        super(Method.POST, CommonDataServerUrl.CONFIG_AD, queryParams, true, bodyJO, ResJO.class, taskCallback);
    }

    @Override
    public ConfigAdvertisingTask.ResJO process(EnhancedRequest<QueryParams, BodyJO, ResJO> request, ResJO jo) throws Throwable {
        return jo;
    }

    @Override
    public boolean throwProcessError() {
        return false;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * Both codes are plain strings, and the field names keep the snake_case spelling province_code
     * and city_code.
     */
    public static class BodyJO {
        public String province_code;
        public String city_code;
    }

    public static class ResJO extends AppServerResJO {
        /**
         * Null until the server reply fills it; Result.data holds the advertising payload.
         */
        public Result result;
        boolean isFileGet;

        public static class Result {
            public AdvertisingData data;
        }
    }
}
