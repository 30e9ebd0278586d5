/*
 * Requests the hot city list from the common data server. The query carries only the user and
 * session, under the keys uid and sid. The constructor hands the endpoint, the request bean and
 * ResJO.class to AppServerRequest. The parsed reply reaches the callback as a list of name and
 * code pairs.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.CommonDataServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

public class GetHotCityTask extends AppServerRequest<GetHotCityTask.QueryParams, Void, GetHotCityTask.ResJO> {
    public GetHotCityTask(QueryParams requestBean,
                            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, CommonDataServerUrl.HOT_CITY, requestBean, true, ResJO.class, taskCallback);
    }

    public static class ResJO extends AppServerResJO {
        public List<HotCity> result;
    }

    public class HotCity {
        public String name;
        public String code;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

}
