/*
 * Sends a registration request carrying a mobile number, verification code, device details and
 * push details in the body, with no query parameter type. The reply's result holds peldeno,
 * mobile, sid and uid strings.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.bean.DeviceInfo;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.push.model.PushInfo;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

public final class RegisterByValidationTask extends AppServerRequest<Void, RegisterByValidationTask.ReqBodyJO,
        RegisterByValidationTask.ResJO> {

    public RegisterByValidationTask(ReqBodyJO reqBodyJO,
                                    AppServerTaskCallback<Void, ReqBodyJO, ResJO> callback) {
        // Everything is fixed at construction: the URL constant, the body and ResJO.class as the
        // reply type. The callback is typed on the same Void, ReqBodyJO and ResJO triple as the
        // request.
        super(1, UserAppServerUrl.REGISTER_BY_VALIDATION_CODE,
                true, reqBodyJO, ResJO.class, callback);
    }


    public static class ReqBodyJO {
        public String mobile;//mobile varchar(20) 手机号码
        public String nickname;//nickname nvarchar(30) 昵称
        public String token;//token varchar(50) 安全token
        public String appid;//appid varchar(50) 手机型码
        public String mobileid;//mobileid varchar(50) 手机识别码
        public String ver;//ver varchar(50) 手机系统版本
        public String verify;//verify varchar(20) 手机验证码
        /**
         * ostype and os are primitive ints, so either one is 0 when it is not assigned.
         */
        public int ostype;//ostype int 手机操作系统，0：Android；1：ios WP 3 3G
        public PushInfo push_info;
        public String hw_token;
        public int os;  //1:小米 2:华为
        public DeviceInfo device_info;
    }

    public static final class ResJO extends AppServerResJO {
        public Result result;

        /**
         * sid and uid share their names with the query keys that other tasks in this package use
         * for the session id and user id.
         */
        public static final class Result {
            public String peldeno;
            public String mobile;
            public String sid;
            public String uid;
        }
    }
}
