/*
 * Saves a car's message settings for a circle. The body names the plate number and circle id, and
 * lists for each message kind whether it is received. The query map holds token data and a
 * timestamp, and a checksum is requested.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.GroupAppServerUrl;

import java.util.ArrayList;
import java.util.Map;

public class SetCarMessageConfigTask extends AppServerTask<SetCarMessageConfigTask.QueryParams, AppServerResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public String cid; //String	车牌号
        public String gid; //String	圈子id
        /**
         * One Set entry per message kind; only the kinds placed in this list are sent in the
         * request.
         */
        public ArrayList<Set> set;

        /**
         * Set here is this nested class, not java.util.Set, which this file does not import.
         */
        public static class Set {
            public String mid; //String	信息种类 7-维保信息 8-义务信息 9-系统消息 10-用户信息 11-社区信息
            public int status; //Int	是否接收 0-不接受 1-接收
        }
    }

    @Override
    public String getUrl() {
        return GroupAppServerUrl.SET_CAR_MESSAGE_CONFIG;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create()
                .putTokenData(queryParams.userId, queryParams.sessionId)
                .putTimestamp()
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }
}
