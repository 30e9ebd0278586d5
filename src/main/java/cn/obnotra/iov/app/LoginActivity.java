/*
 * Each action reads the trimmed mobile from the first field and stops with a toast when it is
 * empty; the code actions also need the second field. Requests go through the web services with
 * callbacks whose acceptResp returns false once the screen is destroyed, so late replies do not
 * touch dead views. While a login or code check runs, the block dialog covers the screen, and
 * every outcome dismisses it. A successful login stores the session through the public static
 * saveUserInfoAndStartUploadWhenLoginSuc, which needs only an Activity, then opens home and
 * finishes.
 */
package cn.obnotra.iov.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.config.EnvConfig;
import cn.obnotra.iov.app.customized.CustomizedHelper;
import cn.obnotra.iov.app.customized.CustomizedUtil;
import cn.obnotra.iov.app.customized.data.ServiceTelData;
import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.manager.AccountSyncManager;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.MessengerChannelFacade;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.user.LoginByPasswordActivity;
import cn.obnotra.iov.app.user.MobileRegisterCompleteInfoActivity;
import cn.obnotra.iov.app.user.VerifyCodeService;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.Tools;
import cn.obnotra.iov.app.webapi.AppServerAccountService;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetInvalidationTask;
import cn.obnotra.iov.app.webapi.task.GetvalidationSMSTask;
import cn.obnotra.iov.app.webapi.task.LoginByValidationTask;
import cn.obnotra.iov.app.webapi.task.VerifyVerifyV420Task;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.carter.service.CmdChannelWatchService;
import com.cylemex.android.carter.service.PullNewChatMsgService;
import com.cylemex.android.carter.service.PullNewPopupMsgService;

import java.util.ArrayList;

/**
 * Login by mobile number and SMS code; also the way to registration, password login, the
 * agreement, the service phone and the server environment switch. The product's custom logo,
 * background and service phone replace the defaults.
 */
public class LoginActivity extends BaseActivity {
    /**
     * One minute must pass before a new code can be asked for; the countdown ticks each second.
     */
    private static final long CODE_INTERVAL = 60 * 1000L;

    /**
     * Views of activity_login; onCreate uses them right after ButterKnife.bind.
     */
    ViewGroup rootLayout;
    ImageView logoImv;
    TextView telTxv;
    TextView envTxv;
    EditText mAccountEdit;
    Button mVerificationCodeBtn;
    EditText mVerificationCodeEdit;
    Button mNoVerificationCodeBtn;

    /**
     * Null until the first code is sent. Each new countdown replaces it, and onDestroy cancels the
     * current one.
     */
    private CountDownTimer mCountDownTimer;

    /**
     * Stores the session of a successful login or registration, asks for the user's info and
     * starts what runs for a logged-in user: push token upload, account sync, the channels and
     * the current honey task.
     */
    public static void saveUserInfoAndStartUploadWhenLoginSuc(Activity activity, String uid, String sid,
                                                             String peldenoNo, String mobile) {
        Account account = new Account();
        account.setUserId(uid);
        account.setSessionId(sid);
        account.setPeldenoNum(peldenoNo);
        account.setMobileNum(mobile);
        // A failed save throws, so nothing below runs for an account that was not stored.
        if (!AppHelper.getInstance().login(account)) {
            throw new RuntimeException(":无法保存登陆信息");
        }
        // These calls start only after login has stored the session, since they run for the
        // logged-in account.
        UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32());
        CommonDataWebService.getInstance().updateAppToken(true);
        AccountSyncManager.getInstance().createSyncAccount(activity.getApplicationContext());
        CmdChannelWatchService.actionReschedule(activity);
        MessengerChannelFacade.startService(activity);
        PullNewChatMsgService.keepAlive(activity);
        PullNewPopupMsgService.keepAlive(activity);
        CommonDataWebService.getInstance().getCurrentTaskInfo(true, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        setPageInfoStatic();
        // Replaces the plain dialog from BaseActivity.onCreate with one that shows a wait message.
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
        // Shows which server environment is active, by its enum name.
        envTxv.setText(getString(R.string.login_env, EnvConfig.getEnvType().name()));
        // Each custom asset is used only when it is not null; otherwise the layout's default
        // stays.
        Bitmap logo = CustomizedHelper.getLoginLogo();
        if (logo != null) {
            logoImv.setImageBitmap(logo);
        }
        Bitmap bg = CustomizedHelper.getLoginBg();
        if (bg != null) {
            rootLayout.setBackground(new BitmapDrawable(getResources(), bg));
        }
        String tel = CustomizedHelper.getLoginTel();
        if (tel != null) {
            telTxv.setText(tel);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onTick and onFinish from touching the button of a destroyed screen.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    private String getMobile() {
        // Trimmed, so a mobile of only spaces counts as empty.
        return mAccountEdit.getText().toString().trim();
    }

    private String getCode() {
        return mVerificationCodeEdit.getText().toString().trim();
    }

    /** The mobile, or null after telling the user it is missing. */
    private String needMobile() {
        String mobile = getMobile();
        if (MyTextUtils.isEmpty(mobile)) {
            ToastUtils.show(mActivity, getString(R.string.input_phone_num));
            return null;
        }
        return mobile;
    }

    /** The product's service phones, when it has several, are offered to choose from. */
    void setDailBtn() {
        ArrayList<ServiceTelData.Item> tels = CustomizedHelper.getServiceTel();
        // With one number or none, the shown phone text is dialled; with two or more, a chooser
        // opens.
        if (tels != null && tels.size() > 1) {
            Tools.multiPhoneDail(mActivity, tels, null);
        } else {
            Tools.dailTo(mActivity, telTxv.getText().toString());
        }
    }

    void changeEnvClick() {
        startActivity(new Intent(mActivity, EnvConfigActivity.class));
    }

    void setValidationBtn() {
        final String mobile = needMobile();
        if (mobile == null) {
            return;
        }
        // Disabled at once so repeated taps do not ask again. Each failure path turns it back on,
        // while success leaves it off until the countdown ends.
        mVerificationCodeBtn.setEnabled(false);
        VerifyCodeService.getInstance().getVerifyCode(mobile, VerifyCodeService.REQ_TYPE_LOGIN,
                new MyAppServerGetTaskCallback<GetInvalidationTask.QueryParams, GetInvalidationTask.ResJO>() {
                    @Override
                    public void onSuccess(GetInvalidationTask.QueryParams queryParams, Void body,
                                          GetInvalidationTask.ResJO resJO) {
                        ToastUtils.showSuccess(mActivity, getString(R.string.verify_code_sent));
                        startCountDown();
                    }

                    @Override
                    public void onFailure(GetInvalidationTask.QueryParams queryParams, Void body,
                                          GetInvalidationTask.ResJO resJO) {
                        mVerificationCodeBtn.setEnabled(true);
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable tr) {
                        mVerificationCodeBtn.setEnabled(true);
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public void onTimestampInvalid(String realTimestamp) {
                        mVerificationCodeBtn.setEnabled(true);
                        DialogUtils.showOkAlertDialog(mActivity, getString(R.string.timestamp_invalid_prompt));
                    }

                    // False after onDestroy, so the reply is dropped and no view of the destroyed
                    // screen is touched.
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void startCountDown() {
        // Counts down from about 60 seconds, updating the button each second, and re-enables it at
        // the end.
        mCountDownTimer = new CountDownTimer(CODE_INTERVAL, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished / 1000 gives whole seconds left, so 42,500 ms shows 42.
                mVerificationCodeBtn.setText(getString(R.string.verify_code_resend_in, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                mVerificationCodeBtn.setEnabled(true);
                mVerificationCodeBtn.setText(R.string.get_verify_code);
            }
        }.start();
    }

    /** No SMS arrived: the server names a number the user texts to get the code. */
    void setNoValidationBtn() {
        String mobile = needMobile();
        if (mobile == null) {
            return;
        }
        VerifyCodeService.getInstance().getVerifyCodeBySms(mobile,
                new MyAppServerGetTaskCallback<GetvalidationSMSTask.QueryParams, GetvalidationSMSTask.ResJO>() {
                    @Override
                    public void onSuccess(GetvalidationSMSTask.QueryParams queryParams, Void body,
                                          GetvalidationSMSTask.ResJO resJO) {
                        // When the reply names a number, the SMS app opens addressed to it with
                        // the body from the reply. Otherwise the code was sent by SMS as usual.
                        if (resJO.result != null && MyTextUtils.isNotBlank(resJO.result.callmdn)) {
                            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + resJO.result.callmdn));
                            intent.putExtra("sms_body", resJO.result.sms);
                            startActivity(intent);
                        } else {
                            ToastUtils.showSuccess(mActivity, getString(R.string.verify_code_sent));
                        }
                    }

                    @Override
                    public void onFailure(GetvalidationSMSTask.QueryParams queryParams, Void body,
                                          GetvalidationSMSTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable tr) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    void setAgreementBtn() {
        ActivityNav.user().startMoreAboutClause(mActivity, mPageInfo);
    }

    void setLoginByPasswordBtn() {
        Intent intent = new Intent(mActivity, LoginByPasswordActivity.class);
        IntentExtra.setPageInfo(intent, mPageInfo);
        startActivity(intent);
    }

    /** Registration: the code is checked here and used when the info is complete. */
    void setRegBtn() {
        // Both values are read before the checks. The mobile is checked first, so its toast is the
        // one shown when both are missing.
        final String mobile = needMobile();
        final String code = getCode();
        if (mobile == null) {
            return;
        }
        if (MyTextUtils.isEmpty(code)) {
            ToastUtils.show(mActivity, getString(R.string.input_confirm_num));
            return;
        }
        mBlockDialog.show();
        // Checked with the login request type. The mobile and the verified code go on to the
        // screen that completes registration.
        VerifyCodeService.getInstance().checkVerifyCode(mobile, code, VerifyCodeService.REQ_TYPE_LOGIN,
                new MyAppServerGetTaskCallback<VerifyVerifyV420Task.QueryParams, AppServerResJO>() {
                    @Override
                    public void onSuccess(VerifyVerifyV420Task.QueryParams queryParams, Void body, AppServerResJO resJO) {
                        // Dismissed first in every outcome, so the screen never stays blocked.
                        mBlockDialog.dismiss();
                        Intent intent = new Intent(mActivity, MobileRegisterCompleteInfoActivity.class);
                        IntentExtra.setMobileNo(intent, mobile);
                        IntentExtra.setVerify(intent, code);
                        IntentExtra.setPageInfo(intent, mPageInfo);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(VerifyVerifyV420Task.QueryParams queryParams, Void body, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable tr) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    void login() {
        final String mobile = needMobile();
        String code = getCode();
        if (mobile == null) {
            return;
        }
        if (MyTextUtils.isEmpty(code)) {
            ToastUtils.show(mActivity, getString(R.string.input_confirm_num));
            return;
        }
        // Covers the screen until one of the callbacks below dismisses it.
        mBlockDialog.show();
        AppServerAccountService.getInstance().loginByValidation(true, mobile, code,
                new MyAppServerTaskCallback<Void, LoginByValidationTask.BodyJO, LoginByValidationTask.ResJO>() {
                    @Override
                    public void onSuccess(Void queryParams, LoginByValidationTask.BodyJO body,
                                          LoginByValidationTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        // A success with no result throws instead of logging in with empty ids.
                        if (resJO.result == null) {
                            throw new RuntimeException(":无法获取登陆信息");
                        }
                        // The session is stored first, because the calls after it run for the
                        // logged-in account.
                        saveUserInfoAndStartUploadWhenLoginSuc(mActivity, resJO.result.uid, resJO.result.sid,
                                resJO.result.peldeno, resJO.result.mobile);
                        CommonDataWebService.getInstance().postCustomizedData(true,
                                CustomizedUtil.getInstance().getRequestBody(), null);
                        // Remembers this mobile as the last login name.
                        SharedPreferencesUtils.setLastLoginUsername(mActivity, mobile);
                        CarWebService.getInstance().getMyCarList(true, null);
                        ActivityNav.home().startHomeActivity(mActivity);
                        // Finished so that back from home does not return to login.
                        finish();
                    }

                    @Override
                    public void onFailure(Void queryParams, LoginByValidationTask.BodyJO body,
                                          LoginByValidationTask.ResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable tr) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public void onTimestampInvalid(String res) {
                        mBlockDialog.dismiss();
                        DialogUtils.showOkAlertDialog(mActivity, getString(R.string.timestamp_invalid_prompt));
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }
}
