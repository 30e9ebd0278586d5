/*
 * Fetches the latest dynamics feed, optionally for another user whose id is sent as mid. Each
 * Dynamics entry holds an activity and a subject. Result adds the user info and a param string
 * next to the list.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.entity.ActivityResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.webapi.entity.UserInfoCommonResJo;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.List;

public class GetLatestTask extends AppServerRequest<GetLatestTask.QueryParams, Void, GetLatestTask.ResJO> {

    public GetLatestTask(QueryParams requestBean,
            AppServerTaskCallback<QueryParams, Void, ResJO> taskCallback) {
        super(0, DiscoveryServerUrl.LATEST_NEWS, requestBean, true, ResJO.class, taskCallback);
    }

    public static class ResJO extends AppServerResJO {
        public Result result;
    }

    public static class Result {
        public List<Dynamics> dynamiclist;
        public String param;
        public UserInfoCommonResJo userinfo;

    }

    public static class Dynamics {
        public ActivityResJo activity;
        public TopicResJo subject;
    }

    public static class QueryParams {
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "sid")
        public String sessionId;
        /**
         * Sent to the server as given; Result carries its own param string beside the returned
         * list.
         */
        @QueryParam(key = "param")
        public String param;
        /**
         * friendUserId goes out under the key mid, not uid, so it stays separate from the caller's
         * own uid.
         */
        @QueryParam(key = "mid")
        public String friendUserId;
    }
}
