/*
 * Logs a user in with an account name and password. onCreate prefills the last account name used
 * here and shows the clear button only while the name field has text. commit checks both fields,
 * shows a blocking dialog and calls the account login. On success it saves the session, remembers
 * the name, requests the car list and the customized data, and may sync contacts; on failure it
 * dismisses the dialog and shows a message. Whatever the customized-data request returns, doActed
 * closes the dialog and opens the home screen 1.5 seconds later.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.LoginActivity;
import cn.obnotra.iov.app.customized.CustomizedUtil;
import cn.obnotra.iov.app.service.SynchronizeContactService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.ThreadHelper;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.AppServerAccountService;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.CommonDataWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.LoginTask;
import cn.obnotra.iov.app.webapi.task.PostCustomizedTask;
import cn.cstonline.peldeno3.R;

public class LoginByPasswordActivity extends BaseActivity {

    @BindView(R.id.user_name_edit)
    EditText mUserNameEidt;
    @BindView(R.id.cancle_btn)
    View mCancleView;
    @BindView(R.id.password_edit)
    EditText mPasswordEidt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.login_by_password_activity);
        bindHeaderView();

        ButterKnife.bind(this);

        setLeftTitle();
        setHeaderTitle(getString(R.string.password_login));

        setPageInfoStatic();

        // The dialog is created here and shown in commit; on a successful login it stays up until
        // doActed dismisses it.
        mBlockDialog = new BlockDialog(mActivity);
        mBlockDialog.setText(getString(R.string.please_wait));

        String lastLoginUserName = SharedPreferencesUtils.getLastLoginUsernameLoginByPassWord(this);
        if (lastLoginUserName != null && lastLoginUserName.length() > 0) {
            mUserNameEidt.setText(lastLoginUserName);
        }

        // Called directly because the prefilled text was set before the watcher was added, so the
        // watcher never saw it.
        isShowCancelView(mUserNameEidt.getText().toString());
        mUserNameEidt.addTextChangedListener(mTextWatcher);
        mUserNameEidt.requestFocus();
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[] {"1010002"};
    }

    @OnClick(R.id.cancle_btn)
    void setCancleViewBtn() {
        // Setting empty text fires mTextWatcher, which then hides the clear button.
        mUserNameEidt.setText("");
    }

    @OnClick(R.id.done_btn)
    void commit() {
        final String account = mUserNameEidt.getText().toString();
        String passWord = mPasswordEidt.getText().toString();
        // Both fields must be non-empty before any network call; otherwise a toast is shown and
        // the dialog never opens.
        if (MyTextUtils.isEmpty(account) || MyTextUtils.isEmpty(passWord)) {
            ToastUtils.show(mActivity, getString(R.string.account_password_unable_empty));
            return;
        }

        mBlockDialog.show();
        AppServerAccountService.getInstance().login(true, account, passWord, new MyAppServerTaskCallback<Void, LoginTask.BodyJO, LoginTask.ResJO>() {
            @Override
            public void onSuccess(Void queryParams, LoginTask.BodyJO reqJO, LoginTask.ResJO resJO) {
                // A success response must carry result, because the uid, sid and mobile saved next
                // all come from it.
                if (resJO.result == null) {
                    throw new RuntimeException(":无法获取登陆信息");
                }
                LoginActivity.saveUserInfoAndStartUploadWhenLoginSuc(mActivity, resJO.result.uid, resJO.result.sid, resJO.result.peldeno, resJO.result.mobile);
                // The name is stored only after a successful login, so onCreate prefills the last
                // account that worked.
                SharedPreferencesUtils.setLastLoginUsernameLoginByPassWord(mActivity, account);
                //登录成功后，一次性把车辆列表接口请求下来
                CarWebService.getInstance().getMyCarList(true, null);

                Log.e("BMA", "【LoginByPasswordActivity】密码登录成功，获取定制数据！");
                // Every outcome of this request, including cancel and error, ends in doActed, so
                // reaching the home screen does not depend on the customized data arriving.
                CommonDataWebService.getInstance().postCustomizedData(true, CustomizedUtil.getInstance().getRequestBody(),
                        new MyAppServerTaskCallback<PostCustomizedTask.QueryParams, String, PostCustomizedTask.ResJO>() {
                            @Override
                            public void onFailure(PostCustomizedTask.QueryParams queryParams, String reqJO, PostCustomizedTask.ResJO resJO) {
                                Log.d("BMA", "【onFailure】postCustomizedData返回失败！！！");
                                doActed();
                            }

                            @Override
                            public void onSuccess(PostCustomizedTask.QueryParams queryParams, String reqJO, PostCustomizedTask.ResJO resJO) {
                                doActed();
                            }

                            @Override
                            public void onCancelled() {
                                doActed();
                            }

                            @Override
                            public void onError(Throwable tr) {
                                Log.d("BMA", "【onError】postCustomizedData返回失败！！！");
                                doActed();
                            }

                            @Override
                            public boolean acceptResp() {
                                return !isDestroyedCompat();
                            }
                        });

                // Contact sync runs only when the sync-contacts flag is set and a user id is
                // available.
                if (SharedPreferencesUtils.isAuthoritySyncContact(mActivity)) {
                    String uuid = getUserId_2();
                    if (MyTextUtils.isNotEmpty(uuid)) {
                        SynchronizeContactService.syncContact(getAppHelper().getContext(), true, false);
                    }
                }
            }

            @Override
            public void onFailure(Void queryParams, LoginTask.BodyJO reqJO, LoginTask.ResJO resJO) {
                // The failure, error and invalid-timestamp paths each dismiss the dialog
                // themselves and stay on this screen.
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

    private void doActed() {
        // Posted to the main handler, so the dismiss and the navigation run on the UI thread 1500
        // ms after the customized-data callback.
        ThreadHelper.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mBlockDialog.dismiss();
                ActivityNav.home().startHomeActivity(mActivity);
            }
        }, 1500);
    }

    /**
     * Only afterTextChanged does work: after each edit it re-reads the name field and toggles the
     * clear button.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String account = mUserNameEidt.getText().toString();
            isShowCancelView(account);
        }
    };

    /**
     * The clear button is visible for any non-empty name and gone for empty or null text.
     */
    private void isShowCancelView(String account) {
        if (!TextUtils.isEmpty(account)) {
            ViewUtils.visible(mCancleView);
        } else {
            ViewUtils.gone(mCancleView);
        }
    }

}
