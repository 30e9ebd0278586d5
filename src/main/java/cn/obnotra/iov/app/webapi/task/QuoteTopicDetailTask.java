/*
 * Posts to the DISCOVERY_QUOTE URL with sid and uid query parameters and a body of cid, type and a
 * nested Data pair of subid and type. The reply is parsed into ResJO, whose result holds des, img
 * and url. The caller fills both parameter objects before constructing the task and receives the
 * parsed reply through the callback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.io.Serializable;

public class QuoteTopicDetailTask extends AppServerRequest<QuoteTopicDetailTask.QueryParams, QuoteTopicDetailTask.BodyJO, QuoteTopicDetailTask.ResJO> {

    public QuoteTopicDetailTask(QueryParams queryParams, BodyJO bodyJO,
                                AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Request.Method.POST, DiscoveryServerUrl.DISCOVERY_QUOTE, queryParams, true, bodyJO, ResJO.class,
                callback);
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
    }

    public static class BodyJO {
       public String cid;
       public Data data;
       public String type;
    }

    /**
     * Data's type is a separate field from BodyJO.type, one level deeper. Neither is copied from
     * the other, so each must be set for the request the caller means to send.
     */
    public static class Data {
        public String subid;
        public String type;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result implements Serializable {
            public String des;
            public String img;
            public String url;
        }
    }
}
