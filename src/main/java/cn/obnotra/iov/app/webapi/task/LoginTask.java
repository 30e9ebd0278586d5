/*
 * Sends the login request and, on a reply, turns it into a stored session. The constructor posts
 * the caller's BodyJO to the login endpoint, and the reply is parsed into ResJO. process then runs
 * as the post-processor. It builds an Account from the reply's result and hands it to
 * AppHelper.login. Only when that succeeds does it start a fetch of the user's own info, so the
 * fetch never runs for an unsaved session.
 */
package cn.obnotra.iov.app.webapi.task;

import cn.obnotra.iov.app.bean.DeviceInfo;
import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.push.model.PushInfo;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.url.UserAppServerUrl;
import cn.obnotra.iov.httpclient.appserver.AppServerRequest;

import com.android.volley.ext.EnhancedRequest;
import com.android.volley.ext.ResponsePostProcessor;

/**
 * Acts as both the request and its own ResponsePostProcessor, so the parsed reply goes through
 * process below.
 */
public final class LoginTask extends AppServerRequest<Void, LoginTask.BodyJO, LoginTask.ResJO> implements ResponsePostProcessor<Void, LoginTask.BodyJO, LoginTask.ResJO> {
    @SuppressWarnings("unchecked")
    public LoginTask(BodyJO postBodyJO, AppServerTaskCallback<Void, BodyJO, ResJO> callback) {
        // Void as the first type argument means no query-parameter object; everything the server
        // needs travels in the POST body.
        super(Method.POST, UserAppServerUrl.LOGIN, true, postBodyJO, ResJO.class, callback);
    }

    @Override
    public ResJO process(EnhancedRequest<Void, BodyJO, ResJO> request, ResJO resJO) throws Throwable {
        // A missing reply is turned into an exception here, before any Account is built or stored.
        if (resJO == null) {
            throw new RuntimeException(":无法获取登陆信息");
        }

        // Only uid, sid, peldeno and mobile are copied into the new Account; other reply fields are
        // not stored here.
        ResJO.Result resultJO = resJO.result;
        Account account = new Account();
        account.setUserId(resultJO.uid);
        account.setSessionId(resultJO.sid);
        account.setPeldenoNum(resultJO.peldeno);
        account.setMobileNum(resultJO.mobile);

        // A false return throws below, so getMyInfo_V32 is reached only after the account was
        // stored.
        boolean loginSuccess = AppHelper.getInstance().login(account);
        if (!loginSuccess) {
            throw new RuntimeException(":无法保存登陆信息");
        }

        // 登录后主动获取我的信息
        UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32());

        // The parsed reply is passed on unchanged; the Account built above is not attached to it.
        return resJO;
    }

    @Override
    public boolean throwProcessError() {
        // 处理出错时不抛出
        return false;
    }

    /**
     * Login request body; it is the object given to the constructor.
     */
    @SuppressWarnings("unused")
    public static class BodyJO {
        public String username;
        public String password;
        public int os;
        public String ver;
        public String appid;
        public String mobileid;
        public PushInfo push_info;
        public DeviceInfo device_info;
        public int ostype;
        public String hw_token;
        public String token;
    }

    public static final class ResJO extends AppServerResJO {
        public Result result;

        public static final class Result {
            public String uid;
            public String sid;
            public String peldeno;
            public String mobile;
        }
    }
}
