/*
 * Posts to the DISCOVERY_QUOTE URL with sid and uid query parameters and a body of cid, type and a
 * nested Data record of cid and pkbatch. The reply is parsed into ResJO, whose result holds des,
 * img and url. The caller fills both parameter objects before constructing the task and receives
 * the parsed reply through the callback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.io.Serializable;

public class QuotePkWithSourceTask extends AppServerRequest<QuotePkWithSourceTask.QueryParams, QuotePkWithSourceTask.BodyJO, QuotePkWithSourceTask.ResJO> {

    public QuotePkWithSourceTask(QueryParams queryParams, BodyJO bodyJO,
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
     * Differs from QuotePkWinnerTask.Data only by having no pkid. The field name pkbatch is the
     * same one that QuoteStartPkTask's result returns. The inner cid is set separately from
     * BodyJO.cid.
     */
    public static class Data {
        public String cid;
        public String pkbatch;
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
