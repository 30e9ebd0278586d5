/*
 * Posts a new name for a track to the car server's EDIT_TRACK_NAME address, with traceid, name and
 * an int type in the body and uid and sid in the query. Like DeleteTrackTask, it takes a
 * MyAppServerTaskCallback and returns a plain AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.url.CarAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class EditTrackNameTask extends AppServerRequest<EditTrackNameTask.QueryParams, EditTrackNameTask.BodyJO, AppServerResJO> {
    public EditTrackNameTask(QueryParams params, BodyJO bodyJO, MyAppServerTaskCallback<QueryParams, BodyJO, AppServerResJO> callback) {
        super(Method.POST, CarAppServerUrl.EDIT_TRACK_NAME, params, true, bodyJO, AppServerResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }

    public static class BodyJO {
        public String traceid;
        public String name;
        /**
         * type is a primitive, so a type the caller never sets goes out as 0.
         */
        public int type;
    }

}
