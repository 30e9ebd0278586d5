/*
 * Shows one car app, using the car id and app id from the intent. The add button stays hidden
 * until the detail reply arrives. It then appears only when the intent asks for it, labelled open
 * or add depending on whether the car already has the app. Adding holds a blocking dialog during
 * the server call; on success it saves the app locally, posts a sticky CarAppsChangedEvent and
 * refreshes the button. acceptResp drops replies that come after the activity is destroyed.
 */
package cn.obnotra.iov.app.applicationopen;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.applicationopen.adapter.AppPicsAdapter;
import cn.obnotra.iov.app.applicationopen.model.CarAppInfo;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.CarAppsChangedEvent;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.AppWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddCarAppTask;
import cn.obnotra.iov.app.webapi.task.GetCarAppDetailTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * Detail of one car app from the store: icon, name, provider, description and screenshots. With
 * the add button shown, it adds the app to the car, or opens it when the car has it already.
 */
public class CarAppDetailActivity extends BaseActivity {
    private String mCarId;
    private CarAppInfo mApp;
    private Button mAddBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_app_detail);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.app_detail));
        mCarId = IntentExtra.getCarId(getIntent());
        mAddBtn = (Button) findViewById(R.id.app_detail_add_btn);
        // Kept hidden until showApp runs, because the click handler reads mApp, which is null
        // until then.
        ViewUtils.gone(mAddBtn);
        mAddBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether the car has the app is checked at click time, not taken from the button
                // label.
                if (CarAppUtils.isCarAppAdded(mCarId, mApp.app_id)) {
                    CarAppUtils.openCarApp(mActivity, mApp, mCarId);
                } else {
                    addApp();
                }
            }
        });
        AppWebService.getInstance().getCarAppDetail(mCarId, IntentExtra.getAppId(getIntent()),
                new MyAppServerGetTaskCallback<GetCarAppDetailTask.QueryParams, GetCarAppDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCarAppDetailTask.QueryParams params, Void v, GetCarAppDetailTask.ResJO resJO) {
                        // A reply without result or info leaves the screen empty and the button
                        // hidden, with no message.
                        if (resJO.result != null && resJO.result.info != null) {
                            showApp(resJO.result.info);
                        }
                    }

                    @Override
                    public void onFailure(GetCarAppDetailTask.QueryParams params, Void v, GetCarAppDetailTask.ResJO resJO) {
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable error) {
                        ToastUtils.showError(mActivity);
                    }

                    // Responses are handled only while the activity is not destroyed.
                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void showApp(CarAppInfo app) {
        mApp = app;
        ImageLoaderHelper.displayAvatar(app.app_icon, (ImageView) findViewById(R.id.app_detail_icon));
        ((TextView) findViewById(R.id.app_detail_name)).setText(app.app_name);
        ((TextView) findViewById(R.id.app_detail_org)).setText(app.app_org);
        ((TextView) findViewById(R.id.app_detail_desc)).setText(app.app_detail != null ? app.app_detail : app.app_intro);
        RecyclerView pics = (RecyclerView) findViewById(R.id.app_detail_pics);
        pics.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        AppPicsAdapter adapter = new AppPicsAdapter(this);
        adapter.setData(app.app_pics);
        pics.setAdapter(adapter);
        showButton();
    }

    private void showButton() {
        // Visibility comes from the intent flag. The label re-reads isCarAppAdded each time, so
        // after a successful save it can change to open.
        ViewUtils.setVisible(mAddBtn, IntentExtra.getIsShowBtn(getIntent()));
        mAddBtn.setText(CarAppUtils.isCarAppAdded(mCarId, mApp.app_id) ? R.string.application_open : R.string.btn_add);
    }

    private void addApp() {
        // Dismissed in each of the three outcomes below.
        mBlockDialog.show();
        AppWebService.getInstance().addCarApp(mCarId, mApp.app_id,
                new MyAppServerTaskCallback<AddCarAppTask.QueryParams, AddCarAppTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(AddCarAppTask.QueryParams q, AddCarAppTask.BodyJO b, AppServerResJO res) {
                        mBlockDialog.dismiss();
                        // A server success still ends in the failure toast when the local save
                        // returns false, and the event is posted only when the save succeeds. It
                        // is posted sticky, so subscribers that register later still receive it.
                        if (getAppHelper().getCarData().saveCarAppInfo(getUserId_2(), mCarId, mApp)) {
                            EventBusManager.global().postSticky(new CarAppsChangedEvent(mCarId));
                            ToastUtils.show(mActivity, getString(R.string.car_app_add_success));
                        } else {
                            ToastUtils.show(mActivity, getString(R.string.car_app_add_fail));
                        }
                        showButton();
                    }

                    @Override
                    public void onFailure(AddCarAppTask.QueryParams q, AddCarAppTask.BodyJO b, AppServerResJO res) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, res);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }
}
