/*
 * Binds or changes the user's mobile number. The phone and verification code come from an embedded
 * GetVerifyCodeFragment, and confirming sends both to the user web service. The title and a bind
 * type are read from the launching intent. The type decides whether the header left title shows,
 * whether the binding description appears, and which toast and page follow success. On success the
 * new number is written into the stored temp user info before navigating away, and the back key is
 * swallowed throughout.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.UpdateMobileNumTaskCallback;
import cn.obnotra.iov.app.webapi.task.UpdateMobileNumTask;
import cn.cstonline.peldeno3.R;

public class UpdateMobileNoActivity extends BaseActivity {

    /**
     * 修改手机号
     */
    public static final int TYPE_SETTING_BIND = 0;

    /**
     * 第一次登录绑定手机号
     */
    public static final int TYPE_LOGIN_BIND = 1;

    /**
     * 第一次登录第一次绑定手机号
     */
    public static final int TYPE_FIRST_LOGIN_BIND = 2;

    /**
     * 昵称为空绑定手机号
     */
    public static final int NICKNAME_NULL = 3;

    private GetVerifyCodeFragment mFragment;

    private String mTitle;

    private UserInfo mTempInfo;

    private TextView mPhoneDescribe;

    /**
     * Holds -1 until it is read from the intent. In success, any value other than TYPE_LOGIN_BIND,
     * TYPE_FIRST_LOGIN_BIND and NICKNAME_NULL takes the save branch.
     */
    private int type_bind = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_mobile_no_activity);
        bindHeaderView();

        ButterKnife.bind(mActivity);
        getIntentParam();
        initView();
        // Keeps the keyboard hidden on entry, and resizes the window rather than panning when the
        // keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void getIntentParam() {
        Intent intent = getIntent();
        mTitle = IntentExtra.getTitle(intent);
        type_bind = IntentExtra.getMobileBindType(intent);
    }

    private void initView() {

        // Only the settings flow gets a header left title; every other bind type hides that view.
        if (type_bind == TYPE_SETTING_BIND) {
            setLeftTitle();
        } else {
            ViewUtils.gone(findViewById(R.id.header_left_title));
        }

        if (type_bind == TYPE_FIRST_LOGIN_BIND || type_bind == NICKNAME_NULL) {
            mPhoneDescribe = (TextView) findViewById(R.id.binding_phone_text_describe);
            ViewUtils.visible(mPhoneDescribe);
        }

        setHeaderTitle(mTitle);
        // This value may be null, so success checks it before writing the new number into it.
        mTempInfo = UserInfoData.getInstance(mActivity).getTempUserInfo();

        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));
        mFragment = (GetVerifyCodeFragment) getFragmentManager().findFragmentById(R.id.verify_code_fragment);
        mFragment.setReqType(2);
    }

    @OnClick(R.id.update_mobileNo_bind_btn)
    void onConfirmBtn() {
        // The phone is captured as final so the success callback passes the same number to
        // success.
        final String mPhone = mFragment.getPhone();
        String code = mFragment.getCode();

        // The phone is checked before the code, so with both empty only the phone prompt shows. No
        // format check is made here.
        if (MyTextUtils.isEmpty(mPhone)) {
            ToastUtils.show(mActivity, getString(R.string.input_phone_num));
            return;
        }

        if (MyTextUtils.isEmpty(code)) {
            ToastUtils.show(mActivity, getString(R.string.input_confirm_num));
            return;
        }

        mBlockDialog.show();
        UserWebService.getInstance().updateMobileNum(true, mPhone, code, new UpdateMobileNumTaskCallback() {

            @Override
            public boolean acceptResp() {
                return !UpdateMobileNoActivity.this.isDestroyedCompat();
            }

            @Override
            public void onSuccess(UpdateMobileNumTask.QueryParams queryParams, UpdateMobileNumTask.BodyJO bodyJO, AppServerResJO resJO) {
                super.onSuccess(queryParams, bodyJO, resJO);
                mBlockDialog.dismiss();
                success(mPhone);
            }

            @Override
            public void onFailure(UpdateMobileNumTask.QueryParams queryParams, UpdateMobileNumTask.BodyJO bodyJO, AppServerResJO resJO) {
                super.onFailure(queryParams, bodyJO, resJO);
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJO);
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }
        });
    }

    private void success(String mobile) {
        // Updating the temp user info first means pages that read it later, such as
        // UpdateMobileNoBindActivity in onResume, get the new number.
        if (mTempInfo != null) {
            mTempInfo.setMobileNum(mobile);
            UserInfoData.getInstance(mActivity).updateTempUserInfo(mTempInfo);
        }

        // Each bind type gets its own toast and destination. Login goes home. First login goes
        // home through startHomeFlagIsClearTop. An empty nickname goes to the user info page,
        // carrying this intent's page info. Anything else shows the save message and returns to
        // the bind page.
        if (type_bind == TYPE_LOGIN_BIND) {
            ToastUtils.showSuccess(mActivity, getString(R.string.bind_success));
            ActivityNav.home().startHomeActivity(mActivity);
        } else if (type_bind == TYPE_FIRST_LOGIN_BIND) {
            ToastUtils.showSuccess(mActivity, getString(R.string.bind_success));
            ActivityNav.home().startHomeFlagIsClearTop(mActivity);
        } else if (type_bind == NICKNAME_NULL) {
            ToastUtils.showSuccess(mActivity, getString(R.string.bind_success));
            ActivityNav.user().startUserInfoPrefect(mActivity, 3, IntentExtra.getPageInfo(getIntent()));
        } else {
            ToastUtils.showSuccess(mActivity, getString(R.string.save_success));
            ActivityNav.user().startBindMobileNoUpdateCleanTop(mActivity, mPageInfo);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the back key keeps the user on this page in every bind type; other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
