/*
 * Guides the user to bind an in-car device to a car. It builds a CarEntity from the launching
 * intent and, when the model id is missing, fills it from the app's stored car data. Clicks arrive
 * through the binding class. The bind button asks CarWebService whether the model suits, behind a
 * blocking dialog, and then opens the code-capture screen with request code 1001. The skip title
 * opens car-info settings with code 1009. onActivityResult closes this screen based on either
 * child's result, and onResume and onPause bracket a timed stats event.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.task.QueryIsSuitTask;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

public class BindCarDeviceGuideActivity extends BaseActivity {
    private CarEntity mCarEntity;

    private int mSourceFromType;

    private String mCarId;
    @BindView(R.id.no_car_device_tv)
    TextView mBuyBoxText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bind_car_device_guide_act);
        bindHeaderView();
        ButterKnife.bind(this);

        // Intent extras are read before any view setup. mSourceFromType later decides whether the
        // skip title appears, and it is passed on to the capture screen.
        mSourceFromType = IntentExtra.getViewStatus(getIntent());
        mCarId = IntentExtra.getCarId(getIntent());
        mCarEntity = IntentExtra.getCarinfo(getIntent());

        // When no car extra is present, an empty entity is created so the id and model id below
        // still have somewhere to go.
        if (mCarEntity == null) {
            mCarEntity = new CarEntity();
        }

        if (MyTextUtils.isNotEmpty(mCarId)) {
            mCarEntity.setCarId(mCarId);
        }
        // The suitability query needs a model id. When it is empty, it is looked up by user id and
        // car id, so the car id set just above must already be in place.
        if (MyTextUtils.isEmpty(mCarEntity.getModelId())) {
            CarInfo carInfo = AppHelper.getInstance().getCarData().getCarInfo(((BaseActivity) this).getUserId_2(), mCarEntity.getCarId());
            mCarEntity.setModelId(carInfo.modelId);
        }
        initView();
    }


    @Override
    public String[] getStatsPageInfo() {
        return new String[]{"1020004"};
    }

    private void initView(){
        setLeftTitle();
        // Only source type 3 gets the skip title text.
        if (3 == mSourceFromType) {
            setRightTitle(getString(R.string.skip));
        }
        // The buy-device link is hidden when AppHelper asks for it. Otherwise its text is built
        // from a format string filled with the device name.
        if(AppHelper.getInstance().hidePeldenoBox()){
            ViewUtils.gone(mBuyBoxText);
        }else{
            mBuyBoxText.setText(getString(R.string.still_no_have, getString(R.string.odb_device_name)));
            ViewUtils.visible(mBuyBoxText);
        }

    }

    /**
     * 跳过绑定，跳转到车辆设置界面
     */
    @OnClick(R.id.header_right_title)
    void setHeaderRightBtnClick() {
        // Started for result with code 1009. onActivityResult closes this screen only when that
        // child returns RESULT_OK.
        ActivityNav.car().startCompleteCarinfoSettingForResult(
                mActivity, 3, false, 1009, mCarEntity, getPageInfo());
    }

    @OnClick(R.id.no_car_device_tv)
    void setGetCarDeviceClick(){
        PeldenoStatsCommonAgent.onEvent(mActivity, "24140302");
        ActivityNav.common().startCommonWebView(mActivity, WebViewUrl.BUY_CAR_DEVICE, null);
    }

    @OnClick(R.id.bind_btn)
    void setGoBindClick(){
        PeldenoStatsCommonAgent.onEvent(mActivity, "24140303");
        // The suitability answer only sets the flag handed to the capture screen. That screen is
        // opened whatever the query's outcome.
        queryIsSuit(mCarEntity.getModelId());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For 1001, any result code and its data are relayed, and the screen always closes, even
        // when capture was cancelled. For 1009, the screen closes only on RESULT_OK, and the data
        // is not relayed.
        switch (requestCode) {
            case 1001:
                setResult(resultCode, data);
                finish();
                break;
            case 1009:
                if (RESULT_OK == resultCode) {
                    setResult(resultCode);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the timed event that onPause ends, so the time between resume and pause is
        // tracked.
        PeldenoStatsCommonAgent.onStartTimeEvent("24140301");

    }

    @Override
    protected void onPause() {
        super.onPause();
        PeldenoStatsCommonAgent.onEndTimeEvent(mActivity, false, "24140301", new String[]{"2"});
    }

    private void queryIsSuit(String modelId) {
        // The dialog stays up until success, failure or error dismisses it.
        final BlockDialog dialog = new BlockDialog(mActivity);
        dialog.show();
        CarWebService.getInstance().queryCarIdAndCarModelIsSuit(true, modelId, new MyAppServerGetTaskCallback<QueryIsSuitTask.QueryParams, QueryIsSuitTask.ResJo>() {
            @Override
            public void onSuccess(QueryIsSuitTask.QueryParams params, Void aVoid, QueryIsSuitTask.ResJo resJson) {
                dialog.dismiss();
                // Counts as suitable only when a result exists and its match field is 0. A null
                // result or match 1 both give false.
                startCaptureCodeForResult(resJson.result != null && resJson.result.match == 0);
            }

            @Override
            public void onFailure(QueryIsSuitTask.QueryParams params, Void aVoid, QueryIsSuitTask.ResJo resJson) {
                // Failure still moves on to capture, just with isSuit false.
                dialog.dismiss();
                startCaptureCodeForResult(false);
            }

            @Override
            public void onError(Throwable t) {
                // Same as failure: close the dialog and open capture as not suitable.
                dialog.dismiss();
                startCaptureCodeForResult(false);
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    private void startCaptureCodeForResult(boolean isSuit) {
        // Request code 1001 brings the capture result back to onActivityResult, which relays it to
        // this screen's caller.
        ActivityNav.common().startCaptureCodeForResult(mActivity, mSourceFromType, 1001, mCarEntity, getPageInfo(), isSuit);
    }

}
