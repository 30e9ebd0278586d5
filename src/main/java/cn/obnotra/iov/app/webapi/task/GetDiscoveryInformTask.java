/*
 * Posts a report about a discovery item. QueryParams supplies uid and sid as query keys, while
 * Body carries the report item id, object class, object id and text as the POST payload. The reply
 * is typed only as the plain AppServerResJO, so no task-specific result is parsed.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import com.android.volley.Request;

public class GetDiscoveryInformTask extends AppServerRequest<GetDiscoveryInformTask.QueryParams,
        GetDiscoveryInformTask.Body, AppServerResJO> {

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }


    public static class Body {
        //举报主题ID
        public int reportitemid;
        //举报类型
        public String objclass;
        //举报id
        public String objid;
        //举报内容
        public String reportcontent;
    }

    public GetDiscoveryInformTask(QueryParams queryParams, Body body, AppServerTaskCallback<QueryParams, Body, AppServerResJO> callback) {
        // Unlike the GET tasks, this constructor passes a body between the flag and the response
        // class.
        super(Request.Method.POST, DiscoveryServerUrl.DISCOVERY_REPORT, queryParams, true, body, AppServerResJO.class, callback);
    }

}
