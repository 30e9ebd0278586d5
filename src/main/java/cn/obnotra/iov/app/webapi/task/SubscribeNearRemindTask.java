/*
 * Fetches the subscription relations of nearby cars, including subscription reminders, from the
 * group app server's REMIND_SUBSCRIBE address. The caller sends gid, objectid and objectidtype in
 * BodyJO. The reply is parsed into ResJO, which exposes the relations as a list of
 * TeamSubscribeRelation. The constructor forwards everything, with the callback, to
 * AppServerRequest.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.bean.TeamSubscribeRelation;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 获取附近的车的订阅关系（含订阅提醒）
 */
public class SubscribeNearRemindTask extends AppServerRequest<SubscribeNearRemindTask.QueryParams,
        SubscribeNearRemindTask.BodyJO, SubscribeNearRemindTask.ResJO> {

    /**
     * Extends the base response with result. result.relation is an ArrayList, so callers can index
     * it directly after checking that result and relation are present.
     */
    public static class ResJO extends AppServerResJO {

        public Result result;

        public static class Result {
            public ArrayList<TeamSubscribeRelation> relation;
        }

    }

    /**
     * userId is sent under the key uid and sessionId under sid.
     */
    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }

    /**
     * All three body fields are strings, including objectidtype.
     */
    public static class BodyJO {
        public String gid;
        public String objectid;
        public String objectidtype;
    }

    public SubscribeNearRemindTask(QueryParams queryParams, BodyJO bodyJO, AppServerTaskCallback<QueryParams, BodyJO, ResJO> callback) {
        super(1,
                GroupAppServerUrl.REMIND_SUBSCRIBE,
                queryParams,
                true,
                bodyJO,
                ResJO.class,
                callback);
    }

}
