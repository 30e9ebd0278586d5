/*
 * Declares the task that saves a remark for a friend at UserAppServerUrl.FRIEND_REMARK, with a
 * query map of user id, session id and timestamp and a checksum flag of true. BodyJO can also turn
 * the same friend id and remark into UserInfo ContentValues for a local save.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

public class UpdateFriendRemarkTask extends AppServerTask<UpdateFriendRemarkTask.QueryParams,
        AppServerResJO> {
    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {

        public String friendid;
        public String remark;

        /**
         * The friend's id goes into the user-id column, so these values describe the friend's row,
         * not the signed-in user's.
         */
        public ContentValues toContentValues() {
            return new UserInfo.ContentValuesBuilder().putUserId(friendid).putFriendRemark(remark)
                    .build();
        }
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.FRIEND_REMARK;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        return QueryParamBuilder.create().putTokenData(queryParams.userId,
                queryParams.sessionId).putTimestamp().build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }
}
