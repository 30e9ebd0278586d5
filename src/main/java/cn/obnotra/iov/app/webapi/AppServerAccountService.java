/*
 * Sends the account requests to the app server: password login, login and registration by
 * verification code, and an access call whose signature and content come from the caller. Each
 * method fills a request body with the caller's fields plus a shared block of device data. That
 * block is the stored app and push tokens, fixed os code 2, OS type, device info and push info.
 * Each method then wraps the body in its task and passes it to the shared Volley manager, and the
 * result arrives through the callback. init must run before getInstance, which throws otherwise.
 */
package cn.obnotra.iov.app.webapi;

import android.content.Context;

import cn.obnotra.iov.app.httpclient.appserver.AppServerTaskCallback;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.util.AppUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.task.AccessPeldenoTask;
import cn.obnotra.iov.app.webapi.task.LoginByValidationTask;
import cn.obnotra.iov.app.webapi.task.LoginTask;
import cn.obnotra.iov.app.webapi.task.RegisterByValidationTask;
import cn.obnotra.iov.httpclient.volley.VolleyRequestManager;

import java.util.HashMap;

public final class AppServerAccountService extends WebService {

    public void login(boolean showProgress, String userName, String password,
                      AppServerTaskCallback<Void, LoginTask.BodyJO, LoginTask.ResJO> callback) {

        LoginTask.BodyJO bodyJO = new LoginTask.BodyJO();
        bodyJO.username = userName;
        // The password is passed through AppUtils.encryptPassword before it goes into the body, so
        // the plain value is not placed in the request.
        bodyJO.password = AppUtils.encryptPassword(password);
        // The three login and register calls send the package name as appid, while accesskartor
        // sends the appid its caller gives.
        bodyJO.appid = getContext().getPackageName();

        bodyJO.token = SharedPreferencesUtils.getAppToken(getContext());
        bodyJO.hw_token = SharedPreferencesUtils.getHwPushToken(getContext());
        // All four requests send os as the fixed value 2.
        bodyJO.os = 2;
        // mobileid copies token, so it must be set after token is read, and the two fields always
        // carry the same value.
        bodyJO.mobileid = bodyJO.token;
        bodyJO.ver = AppHelper.getInstance().getReleaseVersionName();
        bodyJO.ostype = AppUtils.getOsType(getContext());
        bodyJO.device_info = AppUtils.getDeviceInfo(getContext());
        bodyJO.push_info = SharedPreferencesUtils.getPushInfo(getContext());
        LoginTask loginTask = new LoginTask(bodyJO, callback);
        // Only login passes its task as the third argument of execute; the other three calls here
        // pass null.
        VolleyRequestManager.getInstance().execute(showProgress, loginTask, loginTask);
    }

    public void loginByValidation(boolean showProgress, String phoneNum, String code,
                                  AppServerTaskCallback<Void, LoginByValidationTask.BodyJO, LoginByValidationTask.ResJO> callback) {

        LoginByValidationTask.BodyJO bodyJO = new LoginByValidationTask.BodyJO();
        bodyJO.mobile = phoneNum;
        bodyJO.verify = code;
        bodyJO.appid = getContext().getPackageName();

        bodyJO.token = SharedPreferencesUtils.getAppToken(getContext());
        bodyJO.hw_token = SharedPreferencesUtils.getHwPushToken(getContext());
        bodyJO.os = 2;
        bodyJO.mobileid = bodyJO.token;
        bodyJO.ver = AppHelper.getInstance().getReleaseVersionName();
        bodyJO.ostype = AppUtils.getOsType(getContext());
        bodyJO.device_info = AppUtils.getDeviceInfo(getContext());
        bodyJO.push_info = SharedPreferencesUtils.getPushInfo(getContext());
        LoginByValidationTask loginByValidationTask = new LoginByValidationTask(bodyJO, callback);
        VolleyRequestManager.getInstance().execute(showProgress, loginByValidationTask, null);
    }

    public void registerByValidation(boolean showProgress, String phoneNum, String code, String nickName,
                                     AppServerTaskCallback<Void, RegisterByValidationTask.ReqBodyJO, RegisterByValidationTask.ResJO> callback) {

        RegisterByValidationTask.ReqBodyJO bodyJO = new RegisterByValidationTask.ReqBodyJO();
        bodyJO.mobile = phoneNum;
        bodyJO.verify = code;
        bodyJO.nickname = nickName;
        bodyJO.appid = getContext().getPackageName();

        bodyJO.token = SharedPreferencesUtils.getAppToken(getContext());
        bodyJO.hw_token = SharedPreferencesUtils.getHwPushToken(getContext());
        bodyJO.os = 2;
        bodyJO.mobileid = bodyJO.token;
        bodyJO.ostype = AppUtils.getOsType(getContext());
        bodyJO.ver = AppHelper.getInstance().getReleaseVersionName();
        bodyJO.device_info = AppUtils.getDeviceInfo(getContext());
        bodyJO.push_info = SharedPreferencesUtils.getPushInfo(getContext());
        RegisterByValidationTask registerByValidationTask = new RegisterByValidationTask(bodyJO, callback);
        VolleyRequestManager.getInstance().execute(showProgress, registerByValidationTask, null);

    }

    /**
     * Unlike the other three calls, this body gets no ver field, and the HashMap is placed in
     * content exactly as given.
     */
    public void accesskartor(boolean showProgress, String signature, HashMap hashMap, String appid,
                             AppServerTaskCallback<Void, AccessPeldenoTask.BodyJO, AccessPeldenoTask.ResJO> callback) {
        AccessPeldenoTask.BodyJO bodyJO = new AccessPeldenoTask.BodyJO();
        bodyJO.signature = signature;
        bodyJO.content = hashMap;
        bodyJO.appid = appid;
        bodyJO.token = SharedPreferencesUtils.getAppToken(getContext());
        bodyJO.hw_token = SharedPreferencesUtils.getHwPushToken(getContext());
        bodyJO.os = 2;
        // This depends on token being assigned on the line above, the same as in the other
        // methods.
        bodyJO.mobileid = bodyJO.token;
        bodyJO.ostype = AppUtils.getOsType(getContext());
        bodyJO.device_info = AppUtils.getDeviceInfo(getContext());
        bodyJO.push_info = SharedPreferencesUtils.getPushInfo(getContext());

        AccessPeldenoTask accessPeldenoTask = new AccessPeldenoTask(bodyJO, callback);
        VolleyRequestManager.getInstance().execute(showProgress, accessPeldenoTask, null);

    }

    /**
     * Throws until init has been called at least once.
     */
    public static AppServerAccountService getInstance() {
        if (sInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return sInstance;
    }

    public static void init(Context context) {
        // Keeps the passed context itself, whereas AppWebService and ChatWebService store the
        // application context. Calling init again replaces the instance.
        sInstance = new AppServerAccountService(context);
    }

    private AppServerAccountService(Context context) {
        super(context);
    }

    private static AppServerAccountService sInstance;
}
