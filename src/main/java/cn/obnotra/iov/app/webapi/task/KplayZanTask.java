/*
 * POSTs an objid and objtype pair to DiscoveryServerUrl.KPLAY_PLAY_ZAN, with the user and session
 * ids as the "uid" and "sid" query keys, and reads back a plain AppServerResJO. Only the URL sets
 * it apart from KplayPlayCountsTask.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

public class KplayZanTask extends AppServerRequest<KplayZanTask.QueryParams, KplayZanTask.BodyJO, AppServerResJO>
{
    public KplayZanTask(QueryParams queryParams, BodyJO body, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback)
    {
        super(Request.Method.POST, DiscoveryServerUrl.KPLAY_PLAY_ZAN, queryParams, true, body, AppServerResJO.class, callback);
    }

    public static class QueryParams
    {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO
    {
        public String objid;
        public String objtype;
    }

}
