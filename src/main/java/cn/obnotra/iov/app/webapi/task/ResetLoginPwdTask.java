/*
 * Resets the login password using the mobile number, SMS code and new password described by
 * BodyJO. Its query map holds a timestamp and no token data, and a checksum is requested.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

public class ResetLoginPwdTask extends AppServerTask<ResetLoginPwdTask.QueryParams, AppServerResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public String mobile; //String	手机号码
        public String verify; //String	短信验证码
        public String password; //String	新密码，需要经过 SHA1 加密
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.RESET_LOGIN_PWD;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // The timestamp is the only query parameter this method adds.
        return QueryParamBuilder.create()
                .putTimestamp()
                .build();
    }

    @Override
    public boolean needChecksum() {
        return true;
    }
}
