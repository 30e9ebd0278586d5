/*
 * Sends a message into a public helper conversation. Token data and a timestamp form the query
 * map, and a checksum is requested. BodyJO carries the target group, message text, the two type
 * fields and the merchant id.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import java.util.Map;

public class SendPublicHelperMessageTask extends AppServerTask<SendPublicHelperMessageTask.QueryParams, AppServerResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public String gid;
        public String message;
        public int type;  //消息类型 0-聊天类
        /**
         * Here mtype tells text, image, voice and location apart, unlike SendMessageTask, where a
         * field of the same name lists other kinds.
         */
        public int mtype; //消息类型 0-文本消息 1-图片 2-语音 3-地理位置
        public String mid; //商户id
    }

    @Override
    public String getUrl() {
        return PublicAppServerUrl.SEND_PUBLIC_HELPER_MESSAGE;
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
