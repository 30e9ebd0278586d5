/*
 * Screen that unbinds a device from a car once the user enters a verification code. onCreate reads
 * the car id and device id from the launching intent, and init then configures the embedded
 * GetVerifyCodeFragment and shows the current device id. Tapping the unbind button sends the car
 * id, phone and code to CarWebService.unBindDevice. On success the car list is refreshed and the
 * activity finishes with RESULT_OK and an intent whose device id is cleared.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.UserInfoData;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.user.GetVerifyCodeFragment;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeviceUnBindTask;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class UnBindCarDeviceActivity extends BaseActivity {

    @BindView(R.id.unbind_car_device_card_input)
    TextView mUnbindCarDeviceCardInput;

    private GetVerifyCodeFragment mFragment;

    String mCarId;
    String mCarDeviceCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unbind_car_device_act);
        // The layout must be set before the header and ButterKnife binding, which look views up in
        // it. getParameter must also precede init, because init reads mCarDeviceCard.
        bindHeaderView();
        ButterKnife.bind(this);
        getParameter();
        init();
    }

    void getParameter() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mCarDeviceCard = IntentExtra.getDeviceId(intent);
    }

    void init() {
        setLeftTitle();
        // The fragment is declared in the layout and found by id rather than added here. It
        // supplies the phone and code that submitCilck reads.
        mFragment = (GetVerifyCodeFragment) getFragmentManager().findFragmentById(R.id.verify_code_fragment);
        mFragment.setReqType(3);
        // Pre-fills the fragment with the stored mobile number of the current user.
        UserInfo userInfo = UserInfoData.getInstance(mActivity).getMyInfo(getUserId_2());
        mFragment.setMobileNumber(userInfo.getMobileNum());

        // With an empty device id, the text view keeps its layout text.
        if (MyTextUtils.isNotEmpty(mCarDeviceCard)) {
            String title = String.format(getString(R.string.mycar_info_unbind_device_card_default), mCarDeviceCard);
            mUnbindCarDeviceCardInput.setText(title);
        }
        mBlockDialog = new BlockDialog(mActivity);
    }

    @OnClick(R.id.unbind_car_device_btn)
    void submitCilck() {

        String phone = mFragment.getPhone();
        String code = mFragment.getCode();

        // An empty code stops the request with a toast before any dialog is shown or network call
        // is made.
        if (MyTextUtils.isEmpty(code)) {
            ToastUtils.show(mActivity, getString(R.string.input_indentify));
            return;
        }

        // The blocking dialog stays up until onSuccess, onFailure or onError dismisses it; each of
        // the three calls dismiss first.
        mBlockDialog.show();

        CarWebService.getInstance().unBindDevice(true, mCarId, phone, code, new MyAppServerTaskCallback<DeviceUnBindTask.QueryParams, DeviceUnBindTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(DeviceUnBindTask.QueryParams queryParams, DeviceUnBindTask.BodyJO bodyJO, AppServerResJO respJO) {
                mBlockDialog.dismiss();
                CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());

                ToastUtils.showSuccess(mActivity, getString(R.string.unbind_device_success));
                // The activity's own launching intent is returned as the result, with its device
                // id set to an empty string.
                final Intent intent = getIntent();
                IntentExtra.setDeviceId(intent, "");
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onFailure(DeviceUnBindTask.QueryParams queryParams, DeviceUnBindTask.BodyJO bodyJO, AppServerResJO respJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, respJO);
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // Accepts the response only while the activity is not destroyed.
                return !isDestroyedCompat();
            }
        });
    }

    @Override
    public String[] getStatsPageInfo() {
        return new String[]{
                "1930003",
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a timed stats event that onPause ends under the same id, so each resumed period
        // is paired with one end call.
        PeldenoStatsCommonAgent.onStartTimeEvent("24140301");
    }

    @Override
    protected void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, false, "24140301", new String[]{"1"});
    }

}
