/*
 * Requests the signed-in user's counts of car events, friends, car chat groups, topics and hint
 * items from the user app server by GET, using only sid and uid. Each count arrives as a String,
 * so a caller that needs a number must parse it and handle a null or non-numeric value itself.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

public class GetUserEventTopicGroupNumTask extends
        AppServerRequest<GetUserEventTopicGroupNumTask.QueryParams, Void,
        GetUserEventTopicGroupNumTask.ResJO> {
    public GetUserEventTopicGroupNumTask(GetUserEventTopicGroupNumTask.QueryParams queryParams,
                                         AppServerTaskCallback<GetUserEventTopicGroupNumTask.QueryParams, Void,
                                                 GetUserEventTopicGroupNumTask.ResJO> callback) {
        super(Method.GET, UserAppServerUrl.GET_NUM_INFO, queryParams, true,
                GetUserEventTopicGroupNumTask.ResJO.class,
                callback);
    }


    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
    }


    public static class ResJO extends AppServerResJO {
        public Result result;

        /**
         * The counts are Strings rather than ints, so a count missing from the reply is null, not
         * 0.
         */
        public static class Result {
            public String atotal;//车事件数量
            public String ftotal;//好友数量
            public String gtotal;//车聊组数量
            public String stotal;//问吧主题数量
            public String ptotal;//提示补充数量
        }
    }

}
