/*
 * Requests the hot and recommended group lists as a GET to GROUP_SELECTION, carrying only the
 * uid/sid pair from QueryParams. The callback receives a ResJO whose result keeps the two lists
 * apart. Both lists share one set of fields, because Recommend adds nothing to Hot.
 * GROUP_SELECTION is read when the constructor runs, so GroupAppServerUrl.initUrl must have been
 * called first, or a null URL is passed on.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

/**
 * 精选群组: hot and recommended groups.
 */
public class GetSelectionGroupTask extends AppServerRequest<GetSelectionGroupTask.QueryParams, Void, GetSelectionGroupTask.ResJO> {

    public GetSelectionGroupTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        super(Method.GET, GroupAppServerUrl.GROUP_SELECTION, queryParams, true, ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {
            public List<Hot> hot;
            public List<Recommend> recommend;

            /** members/total: member count and limit; gnumber: the group number. */
            public static class Hot {
                public String gid;
                public String gname;
                public String gdes;
                public String gpic;
                /**
                 * Both counts are strings as received, so parse them before comparing: as text,
                 * "9" sorts after "10".
                 */
                public String members;
                public String total;
                public String gnumber;
            }

            public static class Recommend extends Hot {
            }
        }
    }
}
