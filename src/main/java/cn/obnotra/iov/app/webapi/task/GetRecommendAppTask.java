/*
 * Requests the recommended application list for a user, car and region as a GET AppServerRequest.
 * QueryParams fields map to query keys through QueryParam annotations. The reply binds to ResJO,
 * whose items each wrap one CarAppInfo. The class does not implement ResponsePostProcessor, so no
 * local storing happens here.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ApplicationOpenServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.util.List;

/**
 * 获取推荐应用列表
 */

public class GetRecommendAppTask extends AppServerRequest<GetRecommendAppTask.QueryParams,
        Void,
        GetRecommendAppTask.ResJO> {

    public GetRecommendAppTask(
            QueryParams queryParams,
            AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // The endpoint comes from ApplicationOpenServerUrl, not from the car or public URL classes
        // the other requests use.
        super(Request.Method.GET,
                ApplicationOpenServerUrl.GET_RECOMMEND_APP_LIST,
                queryParams,
                true,
                ResJO.class,
                callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

        @QueryParam(key = "cid")
        public String carId;

        /**
         * province_code and city_code use the snake-case key names as their field names as well.
         */
        @QueryParam(key = "province_code")
        public String province_code;

        @QueryParam(key = "city_code")
        public String city_code;
    }

    public static class ResJO extends AppServerResJO {
        public List<ResultItem> result;

        /**
         * Each item wraps the app data one level down, so it is reached through item.info.
         */
        public static class ResultItem {
            public CarAppInfo info;
        }
    }
}
