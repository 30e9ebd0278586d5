/*
 * Shows a car's reminder data from one detail request and collects the user's edits into one
 * update body. The mileages are edited in a separate activity for result and come back in
 * onActivityResult, while the dates come from pickDate. Each edit writes both to the screen and
 * into mChanges, and loaded values never enter it. doSave sends that body once. On success it
 * returns RESULT_OK to the caller and closes.
 */
package cn.obnotra.iov.app.car.events;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarConstants;
import cn.obnotra.iov.app.car.CarEntity;
import cn.obnotra.iov.app.car.CarInfoTipsActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarNewTask;
import cn.cstonline.peldeno3.R;

import java.util.Calendar;

/**
 * The dates and mileages the car's reminders are computed from: registration (annual check),
 * insurance start, total mileage, service interval and mileage at the last service. Dates are
 * kept as epoch seconds in text.
 */
public class SetCarEventsActivity extends BaseActivity {
    /**
     * These request codes tell onActivityResult which mileage came back. They only need to differ
     * from each other.
     */
    private static final int REQUEST_TOTAL = 2012;
    private static final int REQUEST_LAST = 2013;
    private static final int REQUEST_INTERVAL = 2014;

    /** A date chosen in pickDate. */
    public interface OnDatePicked {
        /**
         * seconds is the decimal text of an epoch time in seconds.
         */
        void onPicked(String seconds);
    }

    @BindView(R.id.events_set_main_layout)
    FrameLayout mMainLayout;
    @BindView(R.id.events_set_data_layout)
    ScrollView mDataLayout;
    @BindView(R.id.events_set_first_insure_tv)
    TextView mFirstTimeInsureTimeTv;
    @BindView(R.id.events_set_total_mileage_tv)
    TextView mTotalMileageText;
    @BindView(R.id.events_set_maintain_interval_tv)
    TextView mMaintainMileageText;
    @BindView(R.id.events_set_last_maintain_tv)
    TextView mLastMaintainMileageText;
    @BindView(R.id.events_set_register_time_tv)
    TextView mRegisterTimeTv;

    private String mCarId;
    /**
     * Only the car id and the modify option are set at start. Every other field stays null until
     * the user edits it.
     */
    private final UpdateCarNewTask.ReqBodyJO mChanges = new UpdateCarNewTask.ReqBodyJO();
    private ViewTipModule mTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_car_events);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setRightTitle(getString(R.string.save));
        setHeaderTitle(R.string.set_car_events_title);
        mCarId = IntentExtra.getCarId(getIntent());
        mChanges.cid = mCarId;
        mChanges.opt = CarConstants.OPT_MODIFY;
        // The module's retry calls loadCar again, which is the same path as the first load.
        mTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadCar();
            }
        });
        loadCar();
    }

    private void loadCar() {
        CarWebService.getInstance().getUserCarDetail(true, mCarId,
                new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(GetUserCarDetailTask.QueryParams q, Void v, GetUserCarDetailTask.ResJO res) {
                        CarEntity car = res.result;
                        // A reply without a car shows the no-data state instead of the form.
                        if (car == null) {
                            mTipModule.showNoDataState();
                            return;
                        }
                        mTipModule.showSuccessState();
                        mRegisterTimeTv.setText(showDate(car.getRegister()));
                        mFirstTimeInsureTimeTv.setText(showDate(car.getBxLastTime()));
                        mTotalMileageText.setText(car.getTotalMile());
                        mMaintainMileageText.setText(car.getMmile());
                        mLastMaintainMileageText.setText(car.getMaintainMile());
                    }

                    @Override
                    public void onFailure(GetUserCarDetailTask.QueryParams q, Void v, GetUserCarDetailTask.ResJO res) {
                        // The failure codes are passed on as they are.
                        mTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable t) {
                        mTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Replies that arrive after the activity is destroyed are not accepted.
                        return !isDestroyedCompat();
                    }
                });
    }

    void setTotalMileage() {
        edit(REQUEST_TOTAL, mTotalMileageText);
    }

    void setLastMileage() {
        edit(REQUEST_LAST, mLastMaintainMileageText);
    }

    void setIntervalMileage() {
        edit(REQUEST_INTERVAL, mMaintainMileageText);
    }

    private void edit(int requestCode, TextView current) {
        // The edit screen starts from the text currently shown, which is either the loaded value
        // or the last edit.
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity, requestCode, null,
                current.getText().toString(), mPageInfo);
    }

    void toRegisterTime() {
        // The picker starts from mChanges, not from the loaded date. Before the first pick the
        // value is null, so the picker opens at today even when a registration date was loaded.
        pickDate(mActivity, mChanges.register, new OnDatePicked() {
            @Override
            public void onPicked(String seconds) {
                mChanges.register = seconds;
                mRegisterTimeTv.setText(showDate(seconds));
            }
        });
    }

    void toInsureTime() {
        pickDate(mActivity, mChanges.bxlasttime, new OnDatePicked() {
            @Override
            public void onPicked(String seconds) {
                mChanges.bxlasttime = seconds;
                mFirstTimeInsureTimeTv.setText(showDate(seconds));
            }
        });
    }

    void goToTips() {
        ActivityNav.car().starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.DRIVING_LICENCE_HINT,
                mPageInfo);
    }

    void doSave() {
        // Any mileage edit stamps the current time in seconds, for example 1700000000123 ms
        // becomes 1700000000. Date-only edits leave lastmiletime unset.
        if (mChanges.mlast != null || mChanges.mile != null || mChanges.mmile != null) {
            mChanges.lastmiletime = String.valueOf(System.currentTimeMillis() / 1000);
        }
        // The blocking dialog stays up until one of the three outcomes dismisses it.
        mBlockDialog.show();
        CarWebService.getInstance().UpdateAnnual(true, mChanges,
                new MyAppServerTaskCallback<UpdateCarNewTask.QueryParams, UpdateCarNewTask.ReqBodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(UpdateCarNewTask.QueryParams q, UpdateCarNewTask.ReqBodyJO b, AppServerResJO res) {
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mActivity, getString(R.string.save_success));
                        // RESULT_OK tells the caller that the data changed.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(UpdateCarNewTask.QueryParams q, UpdateCarNewTask.ReqBodyJO b, AppServerResJO res) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, res);
                    }

                    @Override
                    public void onError(Throwable t) {
                        mBlockDialog.dismiss();
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled edit, or one with no data, leaves both the screen and mChanges unchanged.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_TOTAL:
                mChanges.mile = IntentExtra.getTotalMile(data);
                mTotalMileageText.setText(mChanges.mile);
                break;
            case REQUEST_LAST:
                mChanges.mlast = IntentExtra.getLastMile(data);
                mLastMaintainMileageText.setText(mChanges.mlast);
                break;
            case REQUEST_INTERVAL:
                // The interval is turned into text with String.valueOf before it is stored and
                // shown.
                mChanges.mmile = String.valueOf(IntentExtra.getMaintainMileage(data));
                mMaintainMileageText.setText(mChanges.mmile);
                break;
            default:
                break;
        }
    }

    /** "yyyy-MM-dd" of a date in epoch seconds ("" for none). */
    public static String showDate(String seconds) {
        // Empty text gives 0, and 0 or less gives "". Text that is not a number makes
        // Long.parseLong throw.
        long s = MyTextUtils.isEmpty(seconds) ? 0 : Long.parseLong(seconds);
        return s <= 0 ? "" : TimeUtils.getYYYYMMDD(s * 1000);
    }

    /** A date picker starting at seconds (today when empty); the choice goes to listener. */
    public static void pickDate(Activity activity, String seconds, final OnDatePicked listener) {
        Calendar c = Calendar.getInstance();
        if (MyTextUtils.isNotEmpty(seconds)) {
            // Seconds are scaled to the milliseconds that Calendar uses.
            c.setTimeInMillis(Long.parseLong(seconds) * 1000);
        }
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar chosen = Calendar.getInstance();
                // clear zeroes the time fields, so the result is midnight, local time, of the
                // chosen day. The month is 0-based in both DatePicker and Calendar. Dividing by
                // 1000 then gives whole seconds.
                chosen.clear();
                chosen.set(year, month, day);
                listener.onPicked(String.valueOf(chosen.getTimeInMillis() / 1000));
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }
}
