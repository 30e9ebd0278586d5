/*
 * Screen that clears the user's gesture password after the server confirms the login password. The
 * save button sends the typed password. On success the stored pattern is deleted, its status is
 * set to "2" and the screen finishes with RESULT_OK. Back navigation finishes with
 * RESULT_CANCELED, and failures or errors only show a toast.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.VerifyPasswordTask;
import cn.cstonline.peldeno3.R;

/**
 * 清除手势密码页面
 * 
 */
public class ClearPatternActivity extends BaseActivity {

    @BindView(R.id.clear_pattern_login_password_input)
    EditText mClearPatternLoginPasswordInput; // 清除手势密码页面输入登录密码输入框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.clear_pattern_activity);
        bindHeaderView();
        // Runs after setContentView so the annotated password field can be found.
        ButterKnife.bind(mActivity);
        initView();
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.clean_pattern));
        setPageInfoStatic();
        // Shown while the verify request runs and dismissed in each response callback.
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
    }

    // 监听点击返回
    @Override
    protected void onBackBtnClick() {
        // Both the header back button and system back report cancellation, so the caller sees
        // RESULT_OK only after a cleared pattern.
        setResult(RESULT_CANCELED);
        finish();
    }

    // 监听点击返回
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @OnClick(R.id.clear_pattern_save_button)
    void onSaveBtn() {
        // Not trimmed, so a password of spaces passes the empty check and is sent as typed.
        String pwd = mClearPatternLoginPasswordInput.getText().toString();
        if (MyTextUtils.isEmpty(pwd)) {
            ToastUtils.show(mActivity, getString(R.string.password_unable_empty));
            return;
        }

        // 提交到服务端接口判断密码是否正确，如果正确就清除手势并设置是否设置了手势密码为2
        mBlockDialog.show();
        UserWebService.getInstance().VerifyPassword(true, pwd, new MyAppServerGetTaskCallback<VerifyPasswordTask.QueryParams, AppServerResJO>() {

            @Override
            public void onSuccess(VerifyPasswordTask.QueryParams queryParams, Void aVoid, AppServerResJO responseData) {
                mBlockDialog.dismiss();
                ToastUtils.showSuccess(mActivity, getString(R.string.cleaning_success));
                // 清除手势密码后，清除本地存储，并将状态设置成“未设置”。
                getAppHelper().getUserInfoData().deleteTracePassword(getUserId_2());
                // Runs after the local deletion; both use the same getUserId_2 value, so they
                // update the same account.
                getAppHelper().getUserInfoData().setTracePasswordStatus(getUserId_2(), "2");

                // RESULT_OK is reached only after the server accepts the password and the local
                // data is cleared.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(VerifyPasswordTask.QueryParams queryParams, Void aVoid, AppServerResJO responseData) {
                mBlockDialog.dismiss();
                // A failed check shows a fixed message rather than the server's response, and the
                // screen stays open for another try.
                ToastUtils.showFailure(mActivity, getString(R.string.cleaning_failure));
            }

            @Override
            public void onError(Throwable throwable) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // False after destruction, so a late response does not act on a finished screen.
                return !isDestroyedCompat();
            }
        });
    }

}
