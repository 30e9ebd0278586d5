/*
 * Shows the add-friend hub. It has a keyword search box plus rows for the user's own QR code, QR
 * scanning, groups, adding a car, public accounts and phone-contact matching, and each click logs
 * statistics events before navigating through ActivityNav. onCreate binds the views, loads the
 * current user's info and reads from the intent whether the contacts row may show a dot.
 * setMobileDot runs then and again on every onResume, so the dot goes away once the contacts row
 * has been clicked. onStart requests the friends list on each start.
 */
package cn.obnotra.iov.app.user;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavDiscovery;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.GetFriendsListTaskCallback;
import cn.obnotra.iov.app.widget.SmallDotView;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class FriendSearchActivity extends BaseActivity {

    /**
     * Set from the launching intent; the contacts dot is shown only while this is true and the
     * contacts row has never been clicked.
     */
    private boolean isShownDot;
    /**
     * The current user's profile, read once in onCreate; qr() reads its QR code, nickname, avatar
     * path and sex from it.
     */
    private UserInfo mUserInfo;
    @BindView(R.id.friend_search_input_edit)
    EditText mEditInput;
    @BindView(R.id.QR_peldeno_no)
    TextView myQRPeldenoNoTv;
    @BindView(R.id.mobile_contact_hint)
    TextView mobileContactHintTv;
    @BindView(R.id.friend_dot)
    SmallDotView mDot;
    @BindView(R.id.common_right_arrow)
    View mRightArrow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_search_activity);
        bindHeaderView();
        ButterKnife.bind(mActivity);

        // Must run before any click can reach qr(), which reads this object directly.
        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        initView();
        isShownDot = IntentExtra.getAddFriendFromType(getIntent());
        setMobileDot();
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(getString(R.string.add_friend));
        setPageInfoStatic();

        // Logs a statistics event each time the search box gains focus; losing focus logs nothing.
        mEditInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    PeldenoStatsCommonAgent.onEvent(mActivity, "290301");
                }
            }
        });
    }

    private void setMobileDot() {
        // The hint and the dot replace the right arrow only while both conditions hold; otherwise
        // the hint is cleared and the arrow comes back, so the dot and the arrow are never visible
        // together.
        if (isShownDot && !SharedPreferencesUtils.isClickedAddFriend(mActivity)) {
            mobileContactHintTv.setHint(getResources().getString(R.string.contacts_friend_hint));
            ViewUtils.visible(mDot);
            ViewUtils.gone(mRightArrow);
        } else {
            mobileContactHintTv.setHint("");
            ViewUtils.gone(mDot);
            ViewUtils.visible(mRightArrow);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first; results go to a plain
        // GetFriendsListTaskCallback rather than to anything on this screen.
        UserWebService.getInstance().getFriendsList(true, new GetFriendsListTaskCallback());
    }

    @OnClick(R.id.friend_search_btn)
    void onSearchBtn() {
        StatisticsUtils.onEvent(mActivity, "friend_input");

        // Trimmed so that input made only of spaces counts as empty and shows a toast instead of
        // starting a search.
        String searchContent = mEditInput.getText().toString().trim();
        if (MyTextUtils.isEmpty(searchContent)) {
            ToastUtils.show(mActivity, getString(R.string.input_search_content));
            return;
        }
        ActivityNav.user().startFriendSearch(mActivity, searchContent, mPageInfo);
    }

    @OnClick(R.id.my_qr_layout)
    void qr() {
        // Does nothing when the user has no QR code value; otherwise it opens the QR page with the
        // code, nickname, avatar and sex.
        if (MyTextUtils.isNotEmpty(mUserInfo.getQrcode())) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "290302");
            ActivityNav.qrcode().startUserQRCodePage(
                    mActivity, mPageInfo, mUserInfo.getQrcode(), mUserInfo.getNickname(),
                    mUserInfo.getAvatarPath(), mUserInfo.getSex());
        }
    }

    @OnClick(R.id.scan_layout)
    void scan() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "290303");
        ActivityNav.qrcode().startScanQRCodePage(mActivity, mPageInfo);
    }

    @OnClick(R.id.group_layout)
    void group() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "290304");
        // Passes an empty keyword and the "more_group_result" type to the discovery result screen.
        ActivityNavDiscovery.getInstance().startDiscoveryResultActivity(
                mActivity,
                "",
                "more_group_result",
                getPageInfo()
        );
    }

    @OnClick(R.id.add_car_layout)
    void addCar() {
        StatisticsUtils.onEvent(mActivity, "friend_add_car");
        PeldenoStatsCommonAgent.onEvent(mActivity, "2102");
        PeldenoStatsCommonAgent.onEvent(mActivity, "290306");
        ActivityNav.car().startAddCar(mActivity, getPageInfo());
    }

    // 公众号
    @OnClick(R.id.public_account_layout)
    void onGetPublicAccount() {
        StatisticsUtils.onEvent(mActivity, "friend_public");
        PeldenoStatsCommonAgent.onEvent(mActivity, "2103");
        PeldenoStatsCommonAgent.onEvent(mActivity, "290305");
        ActivityNav.publicAccount().startPublicAccountSearchList(mActivity, null, getPageInfo());
    }

    @OnClick(R.id.mobile_contact_layout)
    void onContactAddBtn() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "290203");
        // Recorded before the authority check, so whichever branch follows, the dot is cleared on
        // the next onResume.
        SharedPreferencesUtils.setClickedAddFriend(mActivity);
        // Until sync authority has been stored, a confirmation dialog comes first; once it is
        // stored, the contacts page opens directly.
        if (!SharedPreferencesUtils.isAuthoritySyncContact(mActivity)) {
            DialogUtils.showAlertDialogChoose(mActivity,
                    getString(R.string.start_phone_list_match),
                    String.format(getString(R.string.check_who_use_peldeno), getString(R.string
                            .app_name_inside)),
                    getString(R.string.common_text_no),
                    getString(R.string.common_text_yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog closes for any button, but only BUTTON_NEGATIVE stores
                            // the authority and opens the contacts page, so any other choice
                            // brings the dialog back on the next click.
                            dialog.dismiss();
                            if (which == DialogInterface.BUTTON_NEGATIVE) {
                                SharedPreferencesUtils.setAuthoritySyncContact(mActivity);
                                ActivityNav.user()
                                        .startMobileContact(mActivity, true, getPageInfo());
                            }
                        }
                    });
        } else {
            ActivityNav.user().startMobileContact(mActivity, true, getPageInfo());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluated here because the contacts click may have set the clicked flag while another
        // page was in front.
        setMobileDot();
    }
}
