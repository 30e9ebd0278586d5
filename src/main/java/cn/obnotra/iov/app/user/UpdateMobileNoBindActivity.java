/*
 * Shows the mobile number held in the temp user info, with a button that moves on to changing it.
 * The number is read again on every onResume rather than once in onCreate, so coming back after a
 * change shows the new value.
 */
package cn.obnotra.iov.app.user;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

public class UpdateMobileNoBindActivity extends BaseActivity {

    @BindView(R.id.update_mobileNo_bind_mobileNo_tv)
    TextView mobileNoTv;

    private String mMobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_mobile_no_bind_activity);
        bindHeaderView();
        ButterKnife.bind(mActivity);

        setLeftTitle();
        setHeaderTitle(getString(R.string.bind_phone));
        setPageInfoStatic();
    }

    @Override
    protected void onResume() {
        super.onResume();

        getUserMobile();
        updateView();
    }

    private void getUserMobile() {
        UserInfo userInfo = UserInfoData.getInstance(mActivity).getTempUserInfo();
        if (userInfo == null) {
            // With no temp user info, the number is treated as an empty string rather than null
            // before it reaches getHideMobileNo.
            mMobile = "";
        } else {
            mMobile = userInfo.getMobileNum();
        }
    }

    private void updateView() {
        mobileNoTv.setText(getString(R.string.update_mobileNo_bind_mobile_title) + MyTextUtils.getHideMobileNo(mMobile));
    }

    @OnClick(R.id.update_mobileNo_bind_updateBtn)
    void onBindBtn() {
        ActivityNav.user().startUpdateMobileWithoutVerity(mActivity, mPageInfo);
    }

    @Override
    public String[] getStatsPageInfo() {
        // A one-element array holding this page's fixed statistics code.
        return new String[]{"1910003"};
    }

}
