/*
 * Posts a group id and a list of members to the ADD_CARS_GROUP endpoint, with uid and sid as query
 * keys. It reads back only the base response.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.RequestMembers;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class AddCarsGroupTask extends AppServerRequest<AddCarsGroupTask.QueryParams, AddCarsGroupTask.Body, AppServerResJO> {

    public AddCarsGroupTask(QueryParams query, Body body, AppServerTaskCallback<QueryParams, Body, AppServerResJO> callback) {
        super(Method.POST, GroupAppServerUrl.ADD_CARS_GROUP, query, true, body, AppServerResJO.class, callback);
    }

    public static class Body {
        public String gid;
        /**
         * Same body shape as AddCircleMemberTask.BodyJO, but this class has no process step, so
         * nothing is saved locally after the reply.
         */
        public ArrayList<RequestMembers> members;
    }

    public static class QueryParams {

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;

    }
}
