/*
 * Declares a task that sends only a nickname to UserAppServerUrl.UPDATE_USER_INFO, the endpoint
 * UpdateMyInfoDynamicFieldTask also uses for any profile field. The overrides give that URL, a
 * query map of user id, session id and timestamp, and a checksum flag of true.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

/**
 * 随机引导页修改昵称
 */
public class UpdateMyInfoByGuideTask extends AppServerTask<UpdateMyInfoByGuideTask.QueryParams, AppServerResJO> {
    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public String nickname; //昵称

        /**
         * Puts just the nickname column, matching the one-field body for a local save.
         */
        public ContentValues toContentValues() {
            return new UserInfo.ContentValuesBuilder().putNickname(nickname).build();
        }
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.UPDATE_USER_INFO;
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
