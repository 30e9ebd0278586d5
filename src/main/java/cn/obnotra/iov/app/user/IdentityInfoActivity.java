/*
 * Shows the signed-in user's real name and ID number and lets each one be edited in a shared edit
 * screen. onCreate fills the two text views from the cached user info. Tapping a row starts the
 * edit screen with a request code and the current text. onActivityResult writes the returned text
 * into the matching view when the result is RESULT_OK.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.cstonline.peldeno3.R;

public class IdentityInfoActivity extends BaseActivity {

    @BindView(R.id.user_info_real_name_tv)
    TextView mUserRealNameTv;
    @BindView(R.id.user_info_ID_number_tv)
    TextView mUserIDNumTv;

    private UserInfo mUserInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.identity_info_activity);
        bindHeaderView();

        // Must follow setContentView, since the bound views are looked up in the inflated layout.
        ButterKnife.bind(this);

        setLeftTitle();
        setHeaderTitle(getString(R.string.setting_identity_info));

        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        // With no cached info for this user, the text views keep whatever the layout gives them.
        if (mUserInfo != null) {
            mUserRealNameTv.setText(mUserInfo.userRealName);
            mUserIDNumTv.setText(mUserInfo.userIDCard);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2031 and 2032 are the request codes passed by onSetRealName and onSetIDNumber; any other
        // code or a non-OK result leaves the views unchanged.
        switch (requestCode) {
            case 2031:
                if (resultCode == RESULT_OK) {
                    String content = IntentExtra.getContent(data);
                    mUserRealNameTv.setText(content);
                }
                break;
            case 2032:
                if (resultCode == RESULT_OK) {
                    String content = IntentExtra.getContent(data);
                    mUserIDNumTv.setText(content);
                }
                break;

            default:
                break;
        }
    }

    @OnClick(R.id.user_info_real_name)
    void onSetRealName() {
        ActivityNav.user().starCommonUserItemEditActivity(mActivity, 2031, mUserRealNameTv.getText().toString(), true, mPageInfo);
    }

    @OnClick(R.id.user_info_ID_number)
    void onSetIDNumber() {
        ActivityNav.user().starCommonUserItemEditActivity(mActivity, 2032, mUserIDNumTv.getText().toString(), true, mPageInfo);
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[] {"1910005"};
    }
}
