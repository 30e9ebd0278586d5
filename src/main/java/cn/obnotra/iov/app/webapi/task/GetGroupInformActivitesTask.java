/*
 * Describes a POST that reports something in a group. The sid and uid go as query parameters, and
 * a body carries the report id, the target id, a reason and a report type. The reply is parsed as
 * a plain AppServerResJO with no result payload.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

/**
 * 举报群热活动
 */
public class GetGroupInformActivitesTask extends AppServerRequest<GetGroupInformActivitesTask
        .QueryParams, GetGroupInformActivitesTask.Body, AppServerResJO> {

    public GetGroupInformActivitesTask(QueryParams queryParams, Body body, AppServerTaskCallback<QueryParams, Body, AppServerResJO> callback) {
        super(Method.POST, GroupAppServerUrl.REPORT_GROUP, queryParams, true, body, AppServerResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
    }

    /**
     * Passed to the superclass as the request body. Its fields carry no QueryParam keys, unlike
     * the query fields.
     */
    public static class Body {
        public int reportid;
        public String id;
        public String reason;
        public String reporttype;

    }

}
