/*
 * POSTs to ChatAppServerUrl.CLEAR_CAR_IMPORTANT_MESSAGE to clear one car's important messages, and
 * reads the reply as a plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

public class ImportCarMessageClearTask extends
        AppServerRequest<ImportCarMessageClearTask.QueryParams, ImportCarMessageClearTask.BodyJO, AppServerResJO>
{

    public ImportCarMessageClearTask(QueryParams queryParams, BodyJO body,
                                AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback)
    {
        super(Request.Method.POST, ChatAppServerUrl.CLEAR_CAR_IMPORTANT_MESSAGE,
                queryParams, true, body, AppServerResJO.class, callback);
    }

    public static class QueryParams
    {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * The car id goes out twice: as the "carid" query key here and as carid in BodyJO. The
         * user id likewise appears as the "uid" query key and as the body's uid, so callers set
         * both copies.
         */
        @QueryParam(key = "carid")
        public String carid;
    }

    public static class BodyJO
    {
        public String carid;
        public String uid;
    }

}
