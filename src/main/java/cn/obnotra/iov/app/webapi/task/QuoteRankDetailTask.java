/*
 * Posts to the DISCOVERY_QUOTE URL with sid and uid query parameters and a body of cid, type and a
 * nested Data pair of shareid and type. The reply is parsed into ResJO, whose result holds des,
 * img and url. The caller fills both parameter objects before constructing the task and gets the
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

//话题名榜详情
public class QuoteRankDetailTask extends AppServerRequest<QuoteRankDetailTask.QueryParams, QuoteRankDetailTask.BodyJO, QuoteRankDetailTask.ResJO> {

    public QuoteRankDetailTask(QueryParams queryParams, BodyJO bodyJO,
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
       public String type;
       public Data data;
    }

    /**
     * Data has its own type field, distinct from BodyJO.type at the outer level. Neither is copied
     * from the other, so a caller that needs both must set each one.
     */
    public static class Data {
        public String shareid;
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
