/*
 * Sends a GET to the discovery server for one activity, identified by actid together with the
 * caller's uid and sid. The reply is parsed into ResJO, where the participants arrive as a list of
 * ParticipantEntity under result.items.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.discovery.activity.model.ParticipantEntity;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

/**
 * 获取活动的已申请人数接口
 */
public class GetActivityApplyInfoTask extends AppServerRequest<GetActivityApplyInfoTask.QueryParams, Void, GetActivityApplyInfoTask.ResJO> {

    public GetActivityApplyInfoTask(QueryParams queryParams, AppServerTaskCallback<QueryParams, Void, ResJO> callback) {
        // ResJO.class tells the base request which type to build from the reply, and the callback
        // is typed on the same three parameters.
        super(Method.GET, DiscoveryServerUrl.GET_ACTIVITY_APPLY_INFO, queryParams, true, ResJO.class, callback);
    }


    public static class QueryParams {
        /**
         * actid is a primitive long, so a request whose actid was never assigned carries 0 as its
         * id.
         */
        @QueryParam(key = "actid")
        public long actid;

        @QueryParam(key = "uid")
        public String userId;

        @QueryParam(key = "sid")
        public String sessionId;
    }


    public static class ResJO extends AppServerResJO {

        public ResultItems result;

        public static class ResultItems {
            /**
             * items has no initializer, so it stays null unless the parsed reply fills it; check
             * it before iterating.
             */
            public ArrayList<ParticipantEntity> items;
        }
    }
}
