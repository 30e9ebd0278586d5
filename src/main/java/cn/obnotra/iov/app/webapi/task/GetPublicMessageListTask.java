/*
 * Fetches the chat partners of one public account through a checksummed request. The query is
 * built from token data, a timestamp and publicid. The reply binds to ResJO, which holds a list of
 * MsgItem. Each MsgItem carries the partner id and name, the last message and sender name, a group
 * id, a count bound from "new", and the last time.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

/**
 * 获取公众号聊天对象列表
 *
 */

public class GetPublicMessageListTask extends AppServerTask<GetPublicMessageListTask.QueryParams,
        GetPublicMessageListTask.ResJO> {

    @Override
    public String getUrl() {
        return PublicAppServerUrl.PUBLIC_CHAT_USERS;
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
        public String publicid;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams qp) {
        return QueryParamBuilder.create()
                .putTokenData(qp.userId, qp.sessionId)
                .putTimestamp()
                .put("publicid", qp.publicid)
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<MsgItem> result;

    }
    /**
     * MsgItem is nested in the task rather than in ResJO, so code refers to it as
     * GetPublicMessageListTask.MsgItem.
     */
    public static class MsgItem {
        public String uid; // userid/publicid
        public String name;
        public String path;
        public String lastmsg;
        public String uname;
        public String gid;
        /**
         * "new" is a Java keyword, so that JSON key binds to number.
         */
        @SerializedName("new")
        public int number;
        /**
         * lasttime is a primitive long and stays 0 when the key is missing.
         */
        public long lasttime;
    }
}
