/*
 * Posts a track deletion to the car server's DELETE_TRACK address: the body carries traceid, cid
 * and an int type, while the user and session ids go in the query string. It takes a
 * MyAppServerTaskCallback rather than the plain AppServerTaskCallback that most sibling tasks use.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class DeleteTrackTask extends AppServerRequest<DeleteTrackTask.QueryParams, DeleteTrackTask.BodyJO, AppServerResJO> {
    public DeleteTrackTask(QueryParams params, BodyJO bodyJO, MyAppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Method.POST, CarAppServerUrl.DELETE_TRACK, params, true, bodyJO, AppServerResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String traceid;
        public String cid;
        /**
         * Because type is a primitive int, a value the caller never sets goes out as 0 rather than
         * being absent.
         */
        public int type;
    }

}
