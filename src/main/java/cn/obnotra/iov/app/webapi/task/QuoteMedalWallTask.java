/*
 * Sends a POST to the DISCOVERY_QUOTE URL with the session and user IDs as the sid and uid query
 * parameters and a body of cid and type, and parses the reply into ResJO. The caller fills
 * QueryParams and BodyJO, passes them to the constructor with a callback, and reads des, img and
 * url from result when the callback receives the reply.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

import java.io.Serializable;

//查询勋章信息
public class QuoteMedalWallTask extends AppServerRequest<QuoteMedalWallTask.QueryParams, QuoteMedalWallTask.BodyJO, QuoteMedalWallTask.ResJO> {

    /**
     * The constructor fixes the method and URL. The caller supplies only the two parameter objects
     * and the callback, and the flag true goes to the AppServerRequest base unchanged.
     */
    public QuoteMedalWallTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(Request.Method.POST, DiscoveryServerUrl.DISCOVERY_QUOTE, queryParams, true, bodyJO, ResJO.class, callback);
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
