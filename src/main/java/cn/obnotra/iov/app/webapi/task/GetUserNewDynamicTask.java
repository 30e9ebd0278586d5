/*
 * Asks the discovery server by GET how many new posts another user has and which pictures go with
 * them. The querying user's session is sent in sid and uid, and the user being looked at in mid.
 * The reply gives newsnum as a String and a list of picture id and path pairs.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.webapi.url.DiscoveryServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;
import cn.obnotra.iov.httpclient.util.annotation.QueryParam;

import java.util.ArrayList;

public class GetUserNewDynamicTask extends
        AppServerRequest<GetUserNewDynamicTask.QueryParams,Void,GetUserNewDynamicTask.ResJO> {

    public GetUserNewDynamicTask(GetUserNewDynamicTask.QueryParams queryParams,
                                 AppServerTaskCallback<GetUserNewDynamicTask.QueryParams, Void, GetUserNewDynamicTask.ResJO> callback) {
        super(Method.GET, DiscoveryServerUrl.GET_NEW_DYNAMIC, queryParams, true, GetUserNewDynamicTask.ResJO.class, callback);
    }

    public static class QueryParams {
        @QueryParam(key = "sid")
        public String sessionId;
        @QueryParam(key = "uid")
        public String userId;
        @QueryParam(key = "mid")
        public String otherUserId;

        /*"sid" String 是 当前登录用户的session_id
        "uid" String 是 当前用户的用户id
        "mid" String 是 要查询的uid
        */
    }

    public static class ResJO extends AppServerResJO {
        public Result result;

        public static class Result {

            public String newsnum;//新动态数
            /**
             * Null when the reply has no such list, so check it before reading entries.
             */
            public ArrayList<NewSpic> newspic;//新动态的图片列表

            public static class NewSpic {
                public String id;//车事件或车友动态的图片ID
                public String path;//图片地址
            }
        }
    }
}
