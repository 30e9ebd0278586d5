/*
 * Resets the payment password. The query map carries the user and session ids plus a timestamp,
 * and needChecksum requests a checksum. BodyJO holds the verification code, mobile number and
 * already hashed new password.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.httpclient.appserver.util.QueryParamBuilder;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;

import java.util.Map;

public class ResetPayPwdTask extends AppServerTask<ResetPayPwdTask.QueryParams, AppServerResJO> {

    public static class QueryParams {
        public String userId;
        public String sessionId;
    }

    public static class BodyJO {
        public String verify; //String	验证码
        public String mobile; //String	手机号码
        public String password; //String	支付密码 需要先进行 SHA1 加密
    }

    @Override
    public String getUrl() {
        return UserAppServerUrl.RESET_PAY_PWD;
    }

    @Override
    public Map<String, String> processQueryParams(QueryParams queryParams) {
        // Token data is sent here, so the caller needs a user id and session id, unlike the
        // login-password reset, which sends a timestamp only.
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
