/*
 * Runs the identity check that comes before changing the bound mobile number. The number comes
 * from the logged-in account and is shown only in masked form. setGetVerifyCodeBtn asks
 * VerifyCodeService for a code of type REQ_TYPE_VERIFY_IDENTITY to that number, then swaps the
 * button for a countdown label for 60 seconds. next sends the entered code for checking with the
 * same number and type. Only a passing check opens the number-update screen in bind mode, and then
 * this page finishes. The countdown timer is shared state that onDestroy cancels.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetInvalidationTask;
import cn.obnotra.iov.app.webapi.task.VerifyVerifyV420Task;
import cn.cstonline.peldeno3.R;

/**
 * First step of changing the bound mobile: an SMS code to the current number proves the owner,
 * then UpdateMobileNoActivity binds the new number.
 */
public class GetVerityCodeUpdateMobileActivity extends BaseActivity {
    /**
     * Wait before a new code can be requested: 60000 ms, shown as a seconds countdown in mTimeTv.
     */
    private static final long CODE_INTERVAL = 60 * 1000L;

    /**
     * None of these views is assigned with findViewById in this class, so ButterKnife.bind must
     * fill them before onCreate uses mMobileTv.
     */
    EditText mVerifyCode;
    Button mGetVerifyCodeBtn;
    TextView mTimeTv;
    TextView mMobileTv;
    LinearLayout varityLayout;
    RelativeLayout mainLayout;

    private String mMobile;
    private CountDownTimer mCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_verity_code_update_mobile);
        bindHeaderView();
        // Runs after setContentView, because binding looks the views up in the layout that was
        // just set.
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(R.string.update_mobileNo_bind_update_tv);
        setPageInfoStatic();
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
        // Taken from the logged-in account once and reused for both sending and checking the code,
        // so the two requests always name the same number.
        mMobile = getAppHelper().getAccountData().getLoggedInAccount().getMobileNum();
        // Shows the number in masked form, telling the user which phone gets the code without
        // showing it in full.
        mMobileTv.setText(getString(R.string.verify_code_to_mobile, MyTextUtils.getHideMobileNo(mMobile)));
    }

    @Override
    protected void onDestroy() {
        // Keeps the countdown from updating mTimeTv and the button after the activity is
        // destroyed.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Requests an identity-check code for the account's number and disables the button until the
     * request ends.
     */
    void setGetVerifyCodeBtn() {
        mGetVerifyCodeBtn.setEnabled(false);
        // Uses the same request type that next later checks against, so the code is checked for
        // the purpose it was sent for.
        VerifyCodeService.getInstance().getVerifyCode(mMobile, VerifyCodeService.REQ_TYPE_VERIFY_IDENTITY,
                new MyAppServerGetTaskCallback<GetInvalidationTask.QueryParams, GetInvalidationTask.ResJO>() {
                    @Override
                    public void onSuccess(GetInvalidationTask.QueryParams queryParams, Void body,
                                          GetInvalidationTask.ResJO resJO) {
                        // While the countdown runs, the button is hidden and the time label takes
                        // its place, so no new request can be made.
                        ViewUtils.gone(mGetVerifyCodeBtn);
                        ViewUtils.visible(mTimeTv);
                        // Ticks every 1000 ms over 60000 ms; the label shows millisUntilFinished /
                        // 1000, so for example 30999 ms left reads as 30.
                        mCountDownTimer = new CountDownTimer(CODE_INTERVAL, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                mTimeTv.setText(getString(R.string.verify_code_resend_in, millisUntilFinished / 1000));
                            }

                            @Override
                            public void onFinish() {
                                // Once the wait is over, the label and the button swap back and
                                // the button is enabled for a new request.
                                ViewUtils.gone(mTimeTv);
                                ViewUtils.visible(mGetVerifyCodeBtn);
                                mGetVerifyCodeBtn.setEnabled(true);
                            }
                        }.start();
                    }

                    @Override
                    public void onFailure(GetInvalidationTask.QueryParams queryParams, Void body,
                                          GetInvalidationTask.ResJO resJO) {
                        // On failure the button was never hidden, so enabling it again is enough
                        // for a retry.
                        mGetVerifyCodeBtn.setEnabled(true);
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable tr) {
                        mGetVerifyCodeBtn.setEnabled(true);
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    void next() {
        // Requires a non-empty trimmed code; otherwise only a prompt is shown and nothing is sent.
        String code = mVerifyCode.getText().toString().trim();
        if (MyTextUtils.isEmpty(code)) {
            ToastUtils.show(mActivity, getString(R.string.input_confirm_num));
            return;
        }
        mBlockDialog.show();
        // Checks the code against the same number and type used when it was requested.
        VerifyCodeService.getInstance().checkVerifyCode(mMobile, code, VerifyCodeService.REQ_TYPE_VERIFY_IDENTITY,
                new MyAppServerGetTaskCallback<VerifyVerifyV420Task.QueryParams, AppServerResJO>() {
                    @Override
                    public void onSuccess(VerifyVerifyV420Task.QueryParams queryParams, Void body, AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        // Opens the update screen in TYPE_SETTING_BIND mode and passes this page's
                        // info and title on, only after the current number's owner has been
                        // confirmed.
                        ActivityNav.user().startUpdateMobileNo(mActivity, getString(R.string.update_mobileNo_bind_update_tv),
                                UpdateMobileNoActivity.TYPE_SETTING_BIND, mPageInfo);
                        // Finishes this page so that going back from the update screen does not
                        // return to an identity check that is already done.
                        finish();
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
}
