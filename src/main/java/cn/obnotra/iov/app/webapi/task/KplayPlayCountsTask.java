/*
 * POSTs an object id and object type to DiscoveryServerUrl.KPLAY_PLAY_COUNTS with the "uid" and
 * "sid" query keys, and reads the reply as a plain AppServerResJO with no result field of its own.
 * It matches KplayZanTask field for field and differs only in the URL.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

public class KplayPlayCountsTask extends AppServerRequest<KplayPlayCountsTask.QueryParams, KplayPlayCountsTask.BodyJO, AppServerResJO>
{
    public KplayPlayCountsTask(QueryParams queryParams, BodyJO body, AppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback)
    {
        super(Request.Method.POST, DiscoveryServerUrl.KPLAY_PLAY_COUNTS, queryParams, true, body, AppServerResJO.class, callback);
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
