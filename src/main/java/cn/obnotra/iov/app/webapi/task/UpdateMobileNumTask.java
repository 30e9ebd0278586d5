/*
 * Declares the task that binds a mobile number, with a verification code, at
 * UserAppServerUrl.BIND_MOBILE_NO. The overrides supply that URL, a query map of user id, session
 * id and timestamp, and a checksum flag of true. BodyJO can also produce the UserInfo values for a
 * local save.
 */
package cn.obnotra.iov.app.webapi.task;

import android.content.ContentValues;

import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

public class UpdateMobileNumTask extends AppServerTask<UpdateMobileNumTask.QueryParams, AppServerResJO> {
    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public String verify;//验证码
        public String mobile;//手机号

        /**
         * Only the mobile number is put; the verification code stays in the request body and is
         * not part of these values.
         */
        public ContentValues toContentValues() {
            return new UserInfo.ContentValuesBuilder()
                    .putMobileNum(mobile)
                    .build();
        }
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.BIND_MOBILE_NO;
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
