/*
 * Fills in and sends an event sign-up. onCreate prefills the mobile number and, only for type 2,
 * lists my cars with a checked flag per car. apply gathers the chosen car, the two text fields and
 * the last known location into one request. On success it posts an ApplyActivityEvent, which is
 * what makes the open intro and details screens reload, then returns RESULT_OK and closes.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.data.content.Account;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.discovery.activity.adapter.ChooseCarAdapter;
import cn.obnotra.iov.app.discovery.util.DiscoveryTask;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.sys.eventbus.events.ApplyActivityEvent;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.ApplyActivityTask;

/**
 * Sign-up for an event: the car I come with (for an event of type 2, among the cars the server
 * allows), my mobile number and a word for the organizer.
 */
public class ApplyActivity extends BaseActivity {
    private long mActivityId;
    private int mActivityType;
    /**
     * mCars and mChecked are parallel lists of equal length: mChecked.get(i) says whether
     * mCars.get(i) is chosen. Both are handed to ChooseCarAdapter.
     */
    private final List<CarInfo> mCars = new ArrayList<>();
    private final List<Boolean> mChecked = new ArrayList<>();

    public static Intent newIntent(Context context, long activityId, int activityType, ArrayList<String> carIds,
                                   PageInfo pageInfo) {
        Intent intent = new Intent(context, ApplyActivity.class);
        intent.putExtra("activityId", activityId);
        intent.putExtra("activityType", activityType);
        intent.putStringArrayListExtra("carIds", carIds);
        intent.putExtra("pageInfo", pageInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivityId = getIntent().getLongExtra("activityId", 0);
        // A missing type falls back to 1, which hides the car section and sends no car.
        mActivityType = getIntent().getIntExtra("activityType", 1);
        setContentView(R.layout.activity_apply);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(getString(R.string.apply_activity));
        Account account = AppHelper.getInstance().getAccountData().getLoggedInAccount();
        ((EditText) findViewById(R.id.et_mobile)).setText(account == null ? "" : account.getMobileNum());
        boolean withCar = mActivityType == 2;
        ViewUtils.setVisible(findViewById(R.id.car_layout), withCar);
        if (withCar) {
            List<CarInfo> cars = AppHelper.getInstance().getCarData().getMyCarList(getUserId_2());
            // A null car list leaves mCars empty, and then mChecked is empty too.
            if (cars != null) {
                mCars.addAll(cars);
            }
            // Every car starts unchecked, so the same index always addresses the same car in both
            // lists.
            for (int i = 0; i < mCars.size(); i++) {
                mChecked.add(false);
            }
            ((ListView) findViewById(R.id.car_list)).setAdapter(new ChooseCarAdapter(this, mCars, mChecked,
                    getIntent().getStringArrayListExtra("carIds")));
        }
        findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                apply();
            }
        });
    }

    private void apply() {
        String cid = null;
        // The loop does not stop at the first hit, so with several cars checked the last one wins.
        // For example, checked [true, false, true] sends car 2's id. With no cars the loop does
        // nothing and cid stays null.
        for (int i = 0; i < mChecked.size(); i++) {
            if (mChecked.get(i)) {
                cid = mCars.get(i).carId;
            }
        }
        // Only type 2 requires a car; for other types cid is sent as null.
        if (mActivityType == 2 && cid == null) {
            ToastUtils.showFailure(this, getString(R.string.apply_choose_car));
            return;
        }
        ApplyActivityTask.QueryParams params = new ApplyActivityTask.QueryParams();
        params.userId = DiscoveryTask.uid();
        params.sessionId = DiscoveryTask.sid();
        ApplyActivityTask.BodyJO body = new ApplyActivityTask.BodyJO();
        body.actid = mActivityId;
        body.cid = cid;
        body.mobile = ((EditText) findViewById(R.id.et_mobile)).getText().toString().trim();
        body.des = ((EditText) findViewById(R.id.et_des)).getText().toString().trim();
        PeldenoMapLatLng here = SharedPreferencesUtils.getLastLoc(this);
        // Without a last known location, lat and lng are left as BodyJO's defaults.
        if (here != null) {
            body.lat = here.lat;
            body.lng = here.lng;
        }
        // Disabled while the request runs; failure and error enable it again so the user can
        // retry.
        findViewById(R.id.btn_apply).setEnabled(false);
        DiscoveryTask.run(new ApplyActivityTask(params, body, new MyAppServerTaskCallback<ApplyActivityTask.QueryParams, ApplyActivityTask.BodyJO, AppServerResJO>() {
            @Override
            public void onSuccess(ApplyActivityTask.QueryParams q, ApplyActivityTask.BodyJO b, AppServerResJO r) {
                ToastUtils.showSuccess(mActivity, getString(R.string.apply_success));
                // Posted before finishing, so the screens listening for this event id reload with
                // the new sign-up state.
                EventBusManager.global().post(new ApplyActivityEvent(mActivityId, ApplyActivityEvent.ACTTYPE_DEFAULT));
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            public void onFailure(ApplyActivityTask.QueryParams q, ApplyActivityTask.BodyJO b, AppServerResJO r) {
                findViewById(R.id.btn_apply).setEnabled(true);
                ToastUtils.showFailure(mActivity, r);
            }

            @Override
            public void onError(Throwable t) {
                findViewById(R.id.btn_apply).setEnabled(true);
                ToastUtils.showError(mActivity);
            }
        }));
    }
}
