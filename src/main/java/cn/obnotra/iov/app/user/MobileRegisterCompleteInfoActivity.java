/*
 * Finishes a mobile registration by collecting a nickname, then registers the account with the
 * mobile number and verification code carried in the launching intent. Tapping done runs commit,
 * which checks the nickname, shows a blocking dialog and calls registerByValidation. On success it
 * stores the returned login identity and the last username, then posts customized data. Every
 * outcome of that second request ends in doActed, which dismisses the dialog, opens the add-car
 * step and closes this page. A failure or error of the registration call dismisses the dialog and
 * shows an alert, leaving the user here to try again.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.customized.CustomizedUtil;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.webapi.AppServerAccountService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.PostCustomizedTask;
import cn.obnotra.iov.app.webapi.task.RegisterByValidationTask;
import cn.cstonline.peldeno3.R;

/**
 * 注册完成页面，补全信息
 */
public class MobileRegisterCompleteInfoActivity extends BaseActivity {

    /**
     * Nickname input, filled in by ButterKnife.bind in onCreate and read and trimmed in commit.
     */
    @BindView(R.id.nick_name_edit)
    EditText mNickNameEidt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_register_complete_info);
        bindHeaderView();
        // Binding has to follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        setHeaderTitle(getString(R.string.complete_info));
        setPageInfoStatic();

        // commit and doActed show and dismiss this same dialog, so it is created here before the
        // done button can be tapped.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setText(getString(R.string.please_wait));
    }

    @OnClick(R.id.done_btn)
    void commit() {

        // Mobile number and verification code come from the intent that opened this page and are
        // sent on unchanged.
        final String mobile = IntentExtra.getMobileNo(getIntent());
        String verifyCode = IntentExtra.getVerify(getIntent());
        // Trimming turns a nickname of only spaces into an empty string, so the check below
        // rejects it as well.
        final String nickName = mNickNameEidt.getText().toString().trim();

        if (MyTextUtils.isEmpty(nickName)) {
            DialogUtils.showOkAlertDialog(mActivity, getString(R.string.name_unable_empty));
            return;
        }

        // The dialog stays up until one of the callbacks below dismisses it, either directly or
        // through doActed.
        mBlockDialog.show();
        AppServerAccountService.getInstance().registerByValidation(true, mobile, verifyCode, nickName,
                new MyAppServerTaskCallback<Void, RegisterByValidationTask.ReqBodyJO, RegisterByValidationTask.ResJO>() {

                    @Override
                    public void onSuccess(Void extra, RegisterByValidationTask.ReqBodyJO request, RegisterByValidationTask.ResJO response) {
                        // A success response without a result has no uid or sid to save, so this
                        // throws rather than continuing with partial login state.
                        if (response.result == null) {
                            throw new RuntimeException(":无法获取登陆信息");
                        }
                        LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(mActivity, response.result.uid, response.result.sid, response.result.peldeno,response.result.mobile);
                        // The last login username is the mobile number from the intent, not
                        // response.result.mobile.
                        SharedPreferencesUtils.setLastLoginUsername(mActivity, mobile);
                        Log.e("BMA", "【MobileRegisterCompleteInfoActivity】注册完善数据成功，获取定制数据！");
                        // Success, failure, error and cancellation of this post all lead to
                        // doActed, so a problem with customized data never stops registration from
                        // completing.
                        CommonDataWebService.getInstance().postCustomizedData(true, CustomizedUtil.getInstance().getRequestBody(), new MyAppServerTaskCallback<PostCustomizedTask.QueryParams, String, PostCustomizedTask.ResJO>() {
                            @Override
                            public void onSuccess(PostCustomizedTask.QueryParams extra, String request, PostCustomizedTask.ResJO response) {
                                doActed();
                            }

                            @Override
                            public void onFailure(PostCustomizedTask.QueryParams extra, String request, PostCustomizedTask.ResJO response) {
                                Log.d("BMA", "【onFailure】postCustomizedData返回失败！！！");
                                doActed();
                            }

                            @Override
                            public void onError(Throwable e) {
                                Log.d("BMA", "【onError】postCustomizedData返回失败！！！");
                                doActed();
                            }

                            @Override
                            public void onCancelled() {
                                doActed();
                            }

                            @Override
                            public boolean acceptResp() {
                                // Returns false once the activity is destroyed, marking later
                                // responses as not accepted.
                                return !isDestroyedCompat();
                            }
                        });
                    }

                    @Override
                    public void onFailure(Void extra, RegisterByValidationTask.ReqBodyJO request, RegisterByValidationTask.ResJO response) {
                        // The page stays open with the typed nickname, so the user can correct it
                        // and tap done again.
                        mBlockDialog.dismiss();
                        DialogUtils.showOkAlertDialog(mActivity, response.getMsg());
                        Log.e("BMA", "【MobileRegisterCompleteInfoActivity】 ======onFailure！======");

                    }

                    @Override
                    public void onError(Throwable e) {
                        mBlockDialog.dismiss();
                        DialogUtils.showOkAlertDialog(mActivity, getString(R.string.net_error_retry));
                    }

                    @Override
                    public void onTimestampInvalid(String msg) {
                        // The base handling runs first, then the dialog is dismissed and a
                        // timestamp prompt is shown in its place.
                        super.onTimestampInvalid(msg);
                        mBlockDialog.dismiss();
                        DialogUtils.showOkAlertDialog(mActivity, getString(R.string.timestamp_invalid_prompt));
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Common exit for the customized-data post; finish removes this page, so going back from the
     * add-car step does not return to it.
     */
    private void doActed() {
        mBlockDialog.dismiss();
        ActivityNav.user().startRegisterNavAddCarActivity(mActivity);
        finish();
    }
}
