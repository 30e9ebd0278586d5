/*
 * Sets the login or the pay password after the user proves the bound mobile with a code. onCreate
 * reads the password type from the viewStatus extra and points the embedded GetVerifyCodeFragment
 * at the identity-check request type. It fills in the mobile from the cached profile, or from the
 * logged-in account when the profile has no number. While the user types, two icons show a
 * strength level counted from the kinds of characters used. onSubmitClick checks the code, the
 * length and the match in that order, then calls the VerifyCodeService reset that fits the type,
 * with a blocking dialog shown until the answer comes.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavUser;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.cstonline.peldeno3.R;

/**
 * Sets the login or the pay password (viewStatus extra, ActivityNavUser.PASSWORD_TYPE_*) after
 * proving the bound mobile with an SMS code.
 */
public class UpdatePasswordActivity extends BaseActivity {
    /**
     * Checked against the new password only; the confirm field has to match it exactly. The number
     * also fills the too-short message.
     */
    private static final int MIN_LENGTH = 6;

    /**
     * Package-private so ButterKnife.bind can assign these views directly; they are null until
     * onCreate has bound them.
     */
    EditText mNewPwd;
    EditText mConfirmPwd;
    ImageView mNewSecurityLevel;
    ImageView mConfirmSecurityLevel;

    /**
     * Supplies both the entered code and the phone number used in the reset request.
     */
    private GetVerifyCodeFragment mFragment;
    /**
     * Set once in onCreate; it picks the header title and whether the pay or the login reset is
     * called.
     */
    private boolean mIsPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        bindHeaderView();
        // Must follow setContentView, since binding looks the views up in the layout that was just
        // set.
        ButterKnife.bind(this);
        setLeftTitle();
        setPageInfoStatic();
        mIsPay = IntentExtra.getViewStatus(getIntent()) == ActivityNavUser.PASSWORD_TYPE_PAY;
        setHeaderTitle(mIsPay ? R.string.my_account_update_pay_password : R.string.my_account_update_login_password);
        // mBlockDialog is inherited; onSubmitClick shows it and every callback branch dismisses
        // it.
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));

        mFragment = (GetVerifyCodeFragment) getFragmentManager().findFragmentById(R.id.verify_code_fragment);
        // Requests identity-check codes (type 3), the kind that proves the bound mobile before a
        // password change.
        mFragment.setReqType(VerifyCodeService.REQ_TYPE_VERIFY_IDENTITY);
        UserInfo me = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        // Falls back to the logged-in account's number when there is no cached profile or its
        // mobile number is empty.
        mFragment.setMobileNumber(me != null && MyTextUtils.isNotEmpty(me.getMobileNum()) ? me.getMobileNum()
                : getAppHelper().getAccountData().getLoggedInAccount().getMobileNum());
    }

    void newPwdTextChanged(CharSequence s, int start, int before, int count) {
        showLevel(mNewSecurityLevel, s);
    }

    void confirmPwdTextChanged(CharSequence s, int start, int before, int count) {
        showLevel(mConfirmSecurityLevel, s);
    }

    void newVisibleClick(CompoundButton buttonView, boolean isChecked) {
        setVisible(mNewPwd, isChecked);
    }

    void confirmVisibleClick(CompoundButton buttonView, boolean isChecked) {
        setVisible(mConfirmPwd, isChecked);
    }

    /**
     * Swapping the transformation method moves the cursor, so it is put back at the end of the
     * text.
     */
    private static void setVisible(EditText edit, boolean visible) {
        edit.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        edit.setSelection(edit.length());
    }

    /** 1 kind of character (digits, letters, others) is weak, 2 medium, 3 strong. */
    static int securityLevel(CharSequence pwd) {
        boolean digit = false, letter = false, other = false;
        for (int i = 0; i < pwd.length(); i++) {
            char c = pwd.charAt(i);
            if (Character.isDigit(c)) {
                digit = true;
            } else if (Character.isLetter(c)) {
                letter = true;
            } else {
                other = true;
            }
        }
        return (digit ? 1 : 0) + (letter ? 1 : 0) + (other ? 1 : 0);
    }

    private static void showLevel(ImageView view, CharSequence pwd) {
        int level = securityLevel(pwd);
        // Level 0 only happens for empty text, and then the icon is hidden instead of shown as
        // weak.
        if (level == 0) {
            ViewUtils.invisible(view);
            return;
        }
        ViewUtils.visible(view);
        view.setImageResource(level == 1 ? R.drawable.password_level_weak
                : level == 2 ? R.drawable.password_level_medium : R.drawable.password_level_strong);
    }

    /**
     * The first check that fails shows its toast and nothing is sent. The dialog is shown only
     * once all three checks pass.
     */
    void onSubmitClick() {
        String code = mFragment.getCode();
        String pwd = mNewPwd.getText().toString();
        if (MyTextUtils.isEmpty(code)) {
            ToastUtils.show(mActivity, getString(R.string.input_confirm_num));
        } else if (pwd.length() < MIN_LENGTH) {
            ToastUtils.show(mActivity, getString(R.string.password_too_short, MIN_LENGTH));
        } else if (!pwd.equals(mConfirmPwd.getText().toString())) {
            ToastUtils.show(mActivity, getString(R.string.password_not_same));
        } else {
            mBlockDialog.show();
            MyAppServerTaskCallback callback = new MyAppServerTaskCallback<Object, Object, AppServerResJO>() {
                @Override
                public void onSuccess(Object queryParams, Object body, AppServerResJO resJO) {
                    mBlockDialog.dismiss();
                    ToastUtils.showSuccess(mActivity, getString(R.string.save_success));
                    finish();
                }

                @Override
                public void onFailure(Object queryParams, Object body, AppServerResJO resJO) {
                    mBlockDialog.dismiss();
                    ToastUtils.showFailure(mActivity, resJO);
                }

                @Override
                public void onError(Throwable tr) {
                    mBlockDialog.dismiss();
                    ToastUtils.showError(mActivity);
                }

                // Tells the caller the response is no longer wanted once this activity is
                // destroyed, so the dialog and toast calls above are not made on a dead screen.
                @Override
                public boolean acceptResp() {
                    return !isDestroyedCompat();
                }
            };
            if (mIsPay) {
                // Uses the phone the fragment reports, which may differ from the number set in
                // onCreate if the fragment allows editing.
                VerifyCodeService.getInstance().resetPayPassword(mFragment.getPhone(), code, pwd, callback);
            } else {
                VerifyCodeService.getInstance().resetLoginPassword(mFragment.getPhone(), code, pwd, callback);
            }
        }
    }
}
