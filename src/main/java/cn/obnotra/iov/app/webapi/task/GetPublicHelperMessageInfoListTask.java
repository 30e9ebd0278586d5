/*
 * Fetches a list of public-account message summaries through a checksummed app-server request.
 * getUrl supplies the endpoint, and processQueryParams builds the query map from the user's token
 * data and a timestamp. The JSON reply binds to ResJO, a list of ResultItem entries. Each entry
 * pairs account identifiers with the latest message, its sender name, a time and a count bound
 * from "new", and offers two display helpers for a list row.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.url.PublicAppServerUrl;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Map;

/**
 * 历史消息 小助手和团队信息
 *
 */

public class GetPublicHelperMessageInfoListTask extends AppServerTask<
        GetPublicHelperMessageInfoListTask.QueryParams,
        GetPublicHelperMessageInfoListTask.ResJO> {

    @Override
    public String getUrl() {
        return PublicAppServerUrl.GET_PUBLIC_HELPER_MESSAGE_INFO_LIST;
    }

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams qp) {
        // Only the token data from userId and sessionId and a timestamp are sent; this request
        // takes no filter of its own.
        return QueryParamBuilder.create()
                .putTokenData(qp.userId, qp.sessionId)
                .putTimestamp()
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }

    public static class ResJO extends AppServerResJO {
        public ArrayList<ResultItem> result;

        public static class ResultItem {
            public String publicid;
            public String message;//最新聊天消息
            public String uname;
            public String path;
            public String publicname;
            /**
             * "public" is a Java keyword, so SerializedName binds that JSON key to publicNum; the
             * same is done for "new" below.
             */
            @SerializedName("public")
            public String publicNum;
            public long time;
            @SerializedName("new")
            public int unreadMessageCount;

            /** 最新聊天消息 。 昵称：内容 */
            public String getLastMsgDisplayString(){
                // A null uname or message becomes an empty string, so the full-width colon always
                // appears: uname null and message "hi" gives "：hi".
                return (uname == null ? "" : uname) + "：" + (message == null ? "" : message);
            }

            public String getTimeDisplayString(){
                // The raw time value is handed unchanged to TimeUtils.getHomeDisplayTime, which
                // decides the format.
                return TimeUtils.getHomeDisplayTime(time);
            }
        }
    }
}
