/*
 * Switches whether the user accepts all friend requests. BodyJO holds the 0 or 1 authorize flag
 * and can also turn it into ContentValues for a UserInfo record. The query map carries token data
 * and a timestamp, and a checksum is requested.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

public class SetFriendVerityAuthorizeTask extends AppServerTask<SetFriendVerityAuthorizeTask.QueryParams, AppServerResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public int authorize; //Int 接收一切加好友请求  0：不接收 1：接收

        /**
         * Puts only the friend-validate value, copied from authorize. For example, authorize=1
         * yields ContentValues with that single entry set to 1.
         */
        public ContentValues toContentValues() {
            return new UserInfo.ContentValuesBuilder()
                    .putFriendValidate(authorize)
                    .build();
        }
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.SET_AUTHORIZE_SWITCH;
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
