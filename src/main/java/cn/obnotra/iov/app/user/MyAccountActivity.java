/*
 * Shows the account settings screen: the masked mobile number, whether login and pay passwords are
 * set, and entries leading to mobile binding, password, identity and driving-license pages.
 * onCreate copies the cached user info into UserInfoData's temp slot. Each onStart reads that slot
 * back into mTempInfo and requests getMyInfo_V32; its result sets the two password flags before
 * updateView refreshes the rows. Before the password entries open, checkMobileAndJumpBindMobile
 * confirms that a mobile number is known and otherwise offers to bind one. Each click also reports
 * a stats event.
 */
package cn.obnotra.iov.app.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyObjectUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyInfoTaskCallback_V32;
import cn.obnotra.iov.app.webapi.task.GetMyInfoTask_V32;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class MyAccountActivity extends BaseActivity {

    @BindView(R.id.main_layout)
    FrameLayout mMainLayout;

    @BindView(R.id.data_layout)
    LinearLayout mDataLayout;

    @BindView(R.id.my_account_mobileNo)
    FullHorizontalButton mMobileNoView;

    @BindView(R.id.my_account_login_password)
    FullHorizontalButton mLoginPassword;

    @BindView(R.id.my_account_pay_password)
    FullHorizontalButton mPayPassword;

    //临时存储
    private UserInfo mTempInfo;
    /**
     * True only when the server reports loginpsw == 1; any other value, such as 0, counts as not
     * set.
     */
    private boolean mIsHavaLoginPaw;
    /**
     * Same rule as mIsHavaLoginPaw, applied to paypsw.
     */
    private boolean mIsHavaPayPaw;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_account_activity);
        bindHeaderView();
        ButterKnife.bind(mActivity);
        initData();
        initView();
    }

    private void initData() {
        // The cached info for getUserId_2 is copied into UserInfoData's temp slot, which onStart
        // reads back.
        UserInfo userInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        UserInfoData.getInstance(mActivity).updateTempUserInfo(userInfo);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.setting_my_account));

        setPageInfoStatic();
    }


    @Override
    protected void onStart() {
        super.onStart();

        // This runs on every start, not just once, so a temp info changed while the page was
        // hidden is picked up and the password state is fetched again.
        mTempInfo = UserInfoData.getInstance(mActivity).getTempUserInfo();
        loadUserInfo();
    }


    private void loadUserInfo() {
        UserWebService.getInstance().getMyInfo_V32(true, new GetMyInfoTaskCallback_V32() {
            @Override
            public void onSuccess(GetMyInfoTask_V32.QueryParams extra, Void request, GetMyInfoTask_V32.ResJO response) {
                super.onSuccess(extra, request, response);
                // Both the response and its result must be non-null; otherwise the flags and rows
                // keep their earlier state.
                if (MyObjectUtils.isAllNotNull(response, response.result)) {
                    mIsHavaLoginPaw = (response.result.loginpsw == 1 ? true : false);
                    mIsHavaPayPaw = (response.result.paypsw == 1 ? true : false);

                    updateView();
                }
            }

            @Override
            public void onFailure(GetMyInfoTask_V32.QueryParams extra, Void request, GetMyInfoTask_V32.ResJO response) {
                super.onFailure(extra, request, response);
                ToastUtils.showFailure(mActivity,response);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void updateView() {

        // Without temp info nothing is redrawn, even if the password flags were just fetched.
        if (mTempInfo != null) {
            mMobileNoView.setHintText(MyTextUtils.getHideMobileNo(mTempInfo.getMobileNum()));


            if (mIsHavaLoginPaw) {
                mLoginPassword.setTitleText(getString(R.string.my_account_update_login_password));
                // The hint is cleared when a password exists, so a "not set" hint from an earlier
                // pass does not linger.
                mLoginPassword.setHintText("");
            } else {
                mLoginPassword.setTitleText(getString(R.string.my_account_new_login_password));
                mLoginPassword.setHintText(getString(R.string.my_account_not_set));
            }

            if (mIsHavaPayPaw) {
                mPayPassword.setTitleText(getString(R.string.my_account_update_pay_password));
                mPayPassword.setHintText("");
            } else {
                mPayPassword.setTitleText(getString(R.string.my_account_new_pay_password));
                mPayPassword.setHintText(getString(R.string.my_account_not_set));
            }


        }


    }

    @OnClick(R.id.my_account_mobileNo)
    void onSetMobileNO() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1910001002");
        // With no temp info, a tap only records the stats event and opens nothing.
        if (mTempInfo != null) {
            // With a number on file, this opens the change-bound-number flow; without one, it
            // opens the bind page with the update title and 0.
            if (MyTextUtils.isNotEmpty(mTempInfo.getMobileNum())) {
                ActivityNav.user().startBindMobileNoUpdate(mActivity, mPageInfo);
            } else {
                ActivityNav.user().startUpdateMobileNo(mActivity, getString(R.string.update_mobileNo_bind_update_tv), 0, mPageInfo);
            }
        }
    }

    @OnClick(R.id.my_account_login_password)
    void onSetLoginPassword() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24100102");
        // The password page opens only when a mobile number is known; otherwise the helper shows a
        // prompt instead.
        if (checkMobileAndJumpBindMobile()) {
            ActivityNav.user().startUpdateLoginPawVerifyIdentity(mActivity, mPageInfo);
        }
    }

    @OnClick(R.id.my_account_pay_password)
    void onSetPayPassword() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24100103");
        if (checkMobileAndJumpBindMobile()) {
            ActivityNav.user().startUpdatePayPawVerifyIdentity(mActivity, mPageInfo);
        }

    }

    @OnClick(R.id.setting_identity_info)
    void onSetIdentityInfo() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24100104");
        ActivityNav.user().startIdentityInfo(mActivity, mPageInfo);
    }

    @OnClick(R.id.user_info_driving_license)
    void onSetDrivingLicense() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24100105");
        ActivityNav.user().startUpdateDriverLicense(mActivity, mPageInfo);
    }


    /**
     * 检查是否绑定手机 ，如果没有绑定手机，则弹出提示框 进入绑定手机号码
     *
     * @return true 用户已经绑定手机 false 用户没有绑定手机
     */
    private boolean checkMobileAndJumpBindMobile() {

        // A null temp info counts as bound, so the password flow goes ahead. Only a known-empty
        // number, for example "", leads to the prompt.
        if (mTempInfo == null || !MyTextUtils.isEmpty(mTempInfo.getMobileNum())) {
            return true;
        } else {

            // The positive button opens the same bind page as onSetMobileNO with no number; either
            // button dismisses the dialog.
            DialogUtils.showAlertDialogChoose(mActivity, getString(R.string.tip), getString(R.string.user_text_bind_phone), getString(R.string.car_bind_go), getString(R.string.common_text_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (DialogInterface.BUTTON_POSITIVE == which) {
                        ActivityNav.user().startUpdateMobileNo(mActivity, getString(R.string.update_mobileNo_bind_update_tv), 0, mPageInfo);
                    }
                    dialog.dismiss();
                }
            });

            // Returns at once; navigation happens only later, from the dialog's positive button.
            return false;
        }

    }


    /**
     * Page id reported to the stats agent for this screen.
     */
    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1910002"};
    }

}
