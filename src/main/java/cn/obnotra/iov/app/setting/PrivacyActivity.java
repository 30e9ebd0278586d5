/*
 * Runs the privacy settings screen: a friend-verification switch, a track-protection entry, an
 * invisibility entry and an optional list of authorised apps. init() sets the starting state from
 * cached user and car data, and config decides whether the app list appears. Each click handler
 * records statistics events first. The friend switch then sends its new state to the server and
 * flips back if the request fails. Track protection asks the server for the gesture-password
 * status before navigating. Invisibility routes by the number of the user's cars, and for a single
 * car by its device.
 */
package cn.obnotra.iov.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.config.ProductConfigs;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCar;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.CarPromptUtils;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.StatisticsUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.QueryGesturePassTask;
import cn.obnotra.iov.app.webapi.task.SetFriendVerityAuthorizeTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.CommonWebViewActivity;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class PrivacyActivity extends BaseActivity {
    private final String TAG = PrivacyActivity.class.getSimpleName();

    @BindView(R.id.setting_privacy_layout)
    FullHorizontalButton mSettingPrivacy;
    @BindView(R.id.setting_invisibility_layout)
    FullHorizontalButton mSettingInvisibility;
    @BindView(R.id.privacy_friend_switch)
    CheckBox friendSwitchButton;
    /**
     * Set only when the user has exactly one car and taps invisibility; that car's id is passed on
     * to the next screen.
     */
    private CarInfo mCarInfo;
    /**
     * Car list read in init and used only to decide whether the invisibility entry is shown; the
     * click handler reads the list again.
     */
    private ArrayList<CarInfo> carList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_privacy_act);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(getString(R.string.private_title));
        setPageInfoStatic();
        init();
    }

    @Override
    public String[] getStatsPageInfo() {
        // Page identifier reported to statistics for this screen.
        return new String[]{"1910009"};
    }

    void init() {
        mBlockDialog = new BlockDialog(mActivity);
        // The authorised-app list is turned visible only when the product config enables it;
        // otherwise it keeps the visibility set in the layout.
        if (ProductConfigs.getInstance().funcEnabledPrivacySDKAuthList()) {
            findViewById(R.id.auth_app_list).setVisibility(View.VISIBLE);
        }
        UserInfo myInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());
        carList = getAppHelper().getCarData().getMyCarList(getUserId_2());
        // The invisibility entry is shown only when the user has at least one car. The handler
        // does nothing for zero cars in any case.
        if (carList.size() >= 1) {
            ViewUtils.visible(mSettingInvisibility);
        } else {
            ViewUtils.gone(mSettingInvisibility);
        }
        // The switch starts from the cached user record, not from a server query.
        friendSwitchButton.setChecked(myInfo.needFriendValidate());
    }

    void showPasswordStatus() {
        // The hint on the track-protection entry follows the cached trace-password state, and a
        // statistics event is recorded only when a password is set.
        if (AppHelper.getInstance().getUserInfoData().getTracePassword(getUserId_2()).isPasswordSetted()) {
            PeldenoStatsCommonAgent.onEvent(mActivity, "180306");
            mSettingPrivacy.setHintText(getString(R.string.setting_pricacy_privacy_track_hint_open));
        } else {
            mSettingPrivacy.setHintText(getString(R.string.setting_pricacy_privacy_track_hint_close));
        }
    }

    @OnClick(R.id.auth_app_list)
    public void authList() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24100303");
        final Intent intent = new Intent(this, CommonWebViewActivity.class);
        IntentExtra.setWebViewUrl(intent, WebViewUrl.getSdkAuthList());
        // The web page opens with a close button and its own title shown in the header.
        CommonWebViewActivity.CommonWebviewHeaderController controller = new CommonWebViewActivity.CommonWebviewHeaderController();
        controller.isNeedCloseBtn = true;
        controller.shouldDisplayTitle = true;
        IntentExtra.setHeaderController(intent, controller);
        startActivity(intent);
    }

    @OnClick(R.id.privacy_friend_switch)
    public void isCheckedFriend() {
        StatisticsUtils.onEvent(mActivity, "user_set_secret_friend");
        //在被切换状态保存到服务器
        int needFriendVerify = 0;
        if (friendSwitchButton.isChecked()) {
            needFriendVerify = 1;
        }
        // The requested state is captured so the failure callbacks revert the box only if it still
        // shows that state. Example: the user turns it on, the server fails and the box is still
        // on, so it is toggled back off. If the user has already flipped it again, it is left
        // alone.
        final boolean requestedOn = needFriendVerify == 1;
        UserWebService.getInstance()
                .setFriendVerityAuthorize(true, needFriendVerify,
                        new MyAppServerTaskCallback<SetFriendVerityAuthorizeTask.QueryParams,
                                SetFriendVerityAuthorizeTask.BodyJO,
                                AppServerResJO>() {
                            @Override
                            public void onSuccess(SetFriendVerityAuthorizeTask.QueryParams queryParams, SetFriendVerityAuthorizeTask.BodyJO bodyJO, AppServerResJO result) {
                                // A failed local save is only logged, and the success toast is
                                // still shown because the server accepted the change.
                                if (!AppHelper.getInstance().getUserInfoData().
                                        saveMyInfo(queryParams.userId, bodyJO.toContentValues())) {
                                    Log.e(TAG, "", new RuntimeException(":更新我的信息失败"));
                                }
                                ToastUtils.showSuccess(mActivity, getString(R.string.save_success));
                            }

                            @Override
                            public void onFailure(SetFriendVerityAuthorizeTask.QueryParams queryParams, SetFriendVerityAuthorizeTask.BodyJO bodyJO, AppServerResJO result) {
                                if (friendSwitchButton.isChecked() == requestedOn) {
                                    friendSwitchButton.toggle();
                                }
                                // The failure toast shows the server's error code and message
                                // joined by a colon.
                                ToastUtils.showFailure(mActivity, result.getError() + ":" + result.getMsg());
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                if (friendSwitchButton.isChecked() == requestedOn) {
                                    friendSwitchButton.toggle();
                                }
                                ToastUtils.showError(mActivity);
                            }

                            @Override
                            public boolean acceptResp() {
                                return !isDestroyedCompat();
                            }
                        });
    }

    @OnClick(R.id.setting_privacy_layout)
    public void trackProtect() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24100301");
        // The blocking dialog prevents more taps while the password status is fetched; every
        // callback dismisses it.
        mBlockDialog.show();
        CarWebService.getInstance()
                .queryGesturePassword(true, new MyAppServerGetTaskCallback<QueryGesturePassTask.QueryParams,
                        QueryGesturePassTask.ResJO>() {
                    @Override
                    public void onSuccess(QueryGesturePassTask.QueryParams queryParams,
                                          Void apiParams,
                                          QueryGesturePassTask.ResJO result) {
                        mBlockDialog.dismiss();
                        // The gesture-password screen opens with the status the server returned. A
                        // response with no result body shows its message as a failure instead.
                        if (result.result != null) {
                            ActivityNavCar.getInstance().startGesturePwdActivity(
                                    mActivity, result.result.status, mPageInfo);
                        } else {
                            ToastUtils.showFailure(PrivacyActivity.this, result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(QueryGesturePassTask.QueryParams queryParams,
                                          Void apiParams,
                                          QueryGesturePassTask.ResJO result) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, result);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }
                });


    }

    @OnClick(R.id.setting_invisibility_layout)
    void isInvisible() {
        PeldenoStatsCommonAgent.onEvent(mActivity, "24100302");
        StatisticsUtils.onEvent(mActivity, "user_set_secret_gone");
        PeldenoStatsCommonAgent.onEvent(mActivity, "240106");
        // The car list is read again here rather than taken from the field, so cars added or
        // removed since init are counted.
        ArrayList<CarInfo> carList = getAppHelper().getCarData().getMyCarList(getUserId_2());
        int carSize = carList.size();
        // With one car: an enterprise device gets an unsupported alert, a bound device goes to
        // choosing an invisibility time, and any other car gets the no-device prompt. With more
        // than one car, a car must be chosen first. With zero cars, nothing happens.
        if (carSize == 1) {
            mCarInfo = carList.get(0);
            if (mCarInfo.isCarDeviceTypeEnterprise()) {
                DialogUtils.showOkAlertDialog(mActivity, getString(R.string.car_bind_company_no_support));
            } else if (mCarInfo.isCarDeviceBound()) {
                ActivityNav.car().starInvisibilitySelectTimeActivity(mActivity, mCarInfo.carId, mPageInfo);
            } else {
                CarPromptUtils.showNoCarDeviceDialog(mActivity, mCarInfo.carId);
            }
        } else if (carSize > 1) {
            ActivityNav.car().startSelectCarActivity(mActivity, mPageInfo);
        }
    }
}
