/*
 * Sends a chat message. processQueryParams puts the user and session ids from QueryParams, plus a
 * timestamp, into the query map, and needChecksum requests a checksum. BodyJO carries the group
 * id, text, sender type, group type, message type and merchant id, and the reply is a plain
 * AppServerResJO.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.ChatAppServerUrl;

import java.util.Map;

public class SendMessageTask extends AppServerTask<SendMessageTask.QueryParams, AppServerResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public String gid;
        public String message;
        /**
         * type, gtype and mtype are ints, so leaving one unset means 0, the first value in each
         * field's list.
         */
        public int type;  //消息类型:0-本人消息 1-其他人
        public int gtype; //门店 0-用户所在用户组消息 1-门店消息
        public int mtype; //消息类型 0-聊天类 1-维保提醒 2-滴滴
        public String mid; //商户id
    }

    @Override
    public String getUrl() {
        return ChatAppServerUrl.SEND_MESSAGE;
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
