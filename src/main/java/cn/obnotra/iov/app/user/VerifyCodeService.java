/*
 * Sends the verification-code requests for the login and account screens. It can get a code by the
 * server's send or by an SMS the user sends, check a code, and reset the login or pay password
 * with a code. All requests run through the AppServerTaskManager inherited from WebService. One
 * instance is created lazily from the application context. The reqType constants say what a code
 * is for, and callers pass the same value to get and to check it.
 */
package cn.obnotra.iov.app.user;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerGetTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.webapi.WebService;
import cn.obnotra.iov.app.webapi.task.GetInvalidationTask;
import cn.obnotra.iov.app.webapi.task.GetvalidationSMSTask;
import cn.obnotra.iov.app.webapi.task.ResetLoginPwdTask;
import cn.obnotra.iov.app.webapi.task.ResetPayPwdTask;
import cn.obnotra.iov.app.webapi.task.VerifyVerifyV420Task;

/**
 * The verification-code requests of the login and account screens: send a code, check a code,
 * reset a password with a code. Passwords go out hashed, as at login.
 */
public final class VerifyCodeService extends WebService {
    /** reqtype of a code for login or registration; 2 (bind a new mobile) is UpdateMobileNoActivity's. */
    public static final int REQ_TYPE_LOGIN = 1;
    /**
     * Bind-a-new-mobile request type, as the comment on REQ_TYPE_LOGIN says.
     */
    public static final int REQ_TYPE_BIND_MOBILE = 2;
    /** reqtype of a code that proves the bound mobile before changing it or a password. */
    public static final int REQ_TYPE_VERIFY_IDENTITY = 3;

    /**
     * Created on first getInstance and kept for the life of the process.
     */
    private static VerifyCodeService sInstance;

    private VerifyCodeService(Context context) {
        super(context);
    }

    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized VerifyCodeService getInstance() {
        if (sInstance == null) {
            sInstance = new VerifyCodeService(AppHelper.getInstance().getContext());
        }
        return sInstance;
    }

    /**
     * A GET with only the mobile and reqType; the callback receives GetInvalidationTask's result.
     */
    public void getVerifyCode(String mobile, int reqType,
                              AppServerGetTaskCallback<GetInvalidationTask.QueryParams, GetInvalidationTask.ResJO> callback) {
        GetInvalidationTask.QueryParams params = new GetInvalidationTask.QueryParams();
        params.mobile = mobile;
        params.reqtype = reqType;
        getAppServerTaskManager().executeGetTask(true, GetInvalidationTask.class, params, callback);
    }

    /** The code by an SMS the user sends: result.sms is the text, result.callmdn the number. */
    public void getVerifyCodeBySms(String mobile,
                                   AppServerGetTaskCallback<GetvalidationSMSTask.QueryParams, GetvalidationSMSTask.ResJO> callback) {
        GetvalidationSMSTask.QueryParams params = new GetvalidationSMSTask.QueryParams();
        params.mobile = mobile;
        getAppServerTaskManager().executeGetTask(true, GetvalidationSMSTask.class, params, callback);
    }

    /**
     * Checks code verify for mobile under the same reqType it was requested with.
     */
    public void checkVerifyCode(String mobile, String verify, int reqType,
                                AppServerGetTaskCallback<VerifyVerifyV420Task.QueryParams, AppServerResJO> callback) {
        VerifyVerifyV420Task.QueryParams params = new VerifyVerifyV420Task.QueryParams();
        params.mobile = mobile;
        params.verify = verify;
        params.reqtype = reqType;
        getAppServerTaskManager().executeGetTask(true, VerifyVerifyV420Task.class, params, callback);
    }

    /**
     * Sends no user id or session, only mobile, code and hashed password, so this reset needs no
     * logged-in account.
     */
    public void resetLoginPassword(String mobile, String verify, String password,
                                   AppServerTaskCallback<ResetLoginPwdTask.QueryParams, ResetLoginPwdTask.BodyJO, AppServerResJO> callback) {
        ResetLoginPwdTask.BodyJO body = new ResetLoginPwdTask.BodyJO();
        body.mobile = mobile;
        body.verify = verify;
        body.password = AppUtils.encryptPassword(password);
        getAppServerTaskManager().executePostTask(true, ResetLoginPwdTask.class,
                new ResetLoginPwdTask.QueryParams(), body, callback);
    }

    /**
     * Unlike the login reset, it sends the logged-in user's id and session as query parameters
     * along with the body.
     */
    public void resetPayPassword(String mobile, String verify, String password,
                                 AppServerTaskCallback<ResetPayPwdTask.QueryParams, ResetPayPwdTask.BodyJO, AppServerResJO> callback) {
        ResetPayPwdTask.QueryParams params = new ResetPayPwdTask.QueryParams();
        params.userId = getUserId();
        params.sessionId = getSessionId();
        ResetPayPwdTask.BodyJO body = new ResetPayPwdTask.BodyJO();
        body.mobile = mobile;
        body.verify = verify;
        // The raw password never enters the body; only what AppUtils.encryptPassword returns is
        // sent.
        body.password = AppUtils.encryptPassword(password);
        getAppServerTaskManager().executePostTask(true, ResetPayPwdTask.class, params, body, callback);
    }
}
