/*
 * Builds a POST to the group server's EXIT_CARS_GROUP address that sends one group id and a list
 * of car ids in the body. The user and session ids go into the query string under their QueryParam
 * keys, and the reply is parsed into a plain AppServerResJO for the given callback.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class DeleteCarsGroupTask extends AppServerRequest<DeleteCarsGroupTask.QueryParams, DeleteCarsGroupTask.Body, AppServerResJO> {
    public DeleteCarsGroupTask(QueryParams params, Body body, AppServerTaskCallback<QueryParams, Body, AppServerResJO> callback) {
        super(Method.POST, GroupAppServerUrl.EXIT_CARS_GROUP, params, true, body, AppServerResJO.class, callback);
    }

    public static class Body {
        public String gid;
        /**
         * Each car id sits in its own Car object rather than a bare string, so the list holds
         * objects that each carry a cid field.
         */
        public ArrayList<Car> cids;

        public static class Car {
            public String cid;
        }
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
    }
}
