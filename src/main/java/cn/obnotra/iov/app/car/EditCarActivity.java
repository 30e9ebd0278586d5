/*
 * Shows one car's details, fetched by id, and sends the user on to the editors, the device pages
 * and deletion. onCreate reads the car id from the intent and sets up a ViewTipModule whose retry
 * calls loadCar. onResume also calls loadCar, so the data is fetched again each time the user
 * comes back from an editor. loadCar stores the reply in mCar and showCar fills the views from it;
 * actions that read the car's fields return early while mCar is still null. The query-city flow
 * hands the car over through CarData's temp slot: toQueryCity puts it there, and onActivityResult
 * takes it out, clears the slot and saves the city before reloading.
 */
package cn.obnotra.iov.app.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.CarData;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.PageInfo;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeleteCarTask;
import cn.obnotra.iov.app.webapi.task.GetUserCarDetailTask;
import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * My car's info hub: what is filled in, and the way to each editor (base info, licence, dates,
 * violation query city), to the box (bind or unbind) and to deleting the car. Reloads the car
 * each time it shows.
 */
public class EditCarActivity extends BaseActivity {

    /** My car's info hub (the screens that list cars open it). */
    public static Intent newIntent(Context context, String carId, PageInfo pageInfo) {
        // The id and page info travel as extras; onCreate reads the id back with
        // IntentExtra.getCarId, and every request on this screen is keyed by it.
        Intent intent = new Intent(context, EditCarActivity.class);
        IntentExtra.setCarId(intent, carId);
        IntentExtra.setPageInfo(intent, pageInfo);
        return intent;
    }
    /**
     * Request codes for the activities started for a result; onActivityResult tells their replies
     * apart by these values.
     */
    private static final int REQUEST_QUERY_CITY = 2051;
    private static final int REQUEST_UNBIND = 2052;

    @BindView(R.id.edit_car_main_layout)
    RelativeLayout mEditCarMainLayout;
    @BindView(R.id.edit_car_data_layout)
    ScrollView mEditCarDataLayout;
    @BindView(R.id.menu_left_user_avatar)
    CircularImage mMenuLeftUserAvatar;
    @BindView(R.id.edit_car_car_nick_name_text)
    TextView mEditCarCarNickNameText;
    @BindView(R.id.edit_car_shape_image)
    ImageView mCarShapeImage;
    @BindView(R.id.edit_car_msg_notification_text)
    TextView mMsgNotification;
    @BindView(R.id.edit_car_car_type_text)
    TextView mEditCarCarTypeText;
    @BindView(R.id.edit_car_plate_text)
    TextView mEditCarPlateText;
    @BindView(R.id.edit_car_car_device_text)
    TextView mEditCarCarDeviceText;
    @BindView(R.id.edit_car_query_city_text)
    TextView mEditCarQueryCityText;
    @BindView(R.id.car_license_info_complete)
    TextView mCarLicenseComplete;
    @BindView(R.id.car_insurance_info_complete)
    TextView mCarInsuranceComplete;
    @BindView(R.id.car_maintain_info_complete)
    TextView mCarMaintainComplete;
    @BindView(R.id.car_annual_info_complete)
    TextView mCarAnnualComplete;
    @BindView(R.id.car_attribution_label)
    TextView mCarAttributionLabel;
    @BindView(R.id.edit_car_default_box)
    CheckBox mCarDefault;
    @BindView(R.id.car_wifi_setting)
    FullHorizontalButton mWifiSetting;

    /**
     * mCarId is set once in onCreate and keys every fetch and the delete; mCar stays null until
     * the first successful load and is replaced as a whole on each later one.
     */
    private String mCarId;
    private CarEntity mCar;
    /**
     * Switches the main layout between data, no-data and failure views; its getData callback is
     * the retry path and simply calls loadCar again.
     */
    private ViewTipModule mTipModule;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_car);
        bindHeaderView();
        // Binding must follow setContentView so that the annotated view ids exist in the inflated
        // layout.
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(R.string.edit_car_title);
        setRightIcon(R.drawable.friend_home_more_btn);
        setPageInfoStatic();
        // Read before the first loadCar, which onResume triggers after onCreate returns.
        mCarId = IntentExtra.getCarId(getIntent());
        // Neither a default car nor the box's Wi-Fi has a server setting here.
        ViewUtils.gone(mCarDefault, mWifiSetting);
        mTipModule = new ViewTipModule(mActivity, mEditCarMainLayout, mEditCarDataLayout, new ViewTipModule.Callback() {
            @Override
            public void getData() {
                loadCar();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadCar();
    }

    private void loadCar() {
        // A null result shows the no-data state and leaves mCar as it was; a server failure and a
        // thrown error both show the failure state, each with its own tag.
        CarWebService.getInstance().getUserCarDetail(true, mCarId,
                new MyAppServerGetTaskCallback<GetUserCarDetailTask.QueryParams, GetUserCarDetailTask.ResJO>() {
                    @Override
                    public void onSuccess(GetUserCarDetailTask.QueryParams q, Void v, GetUserCarDetailTask.ResJO res) {
                        if (res.result == null) {
                            mTipModule.showNoDataState();
                            return;
                        }
                        // The success state is shown before showCar fills the views, and mCar is
                        // assigned before showCar, which reads only the field and not the
                        // response.
                        mTipModule.showSuccessState();
                        mCar = res.result;
                        showCar();
                    }

                    @Override
                    public void onFailure(GetUserCarDetailTask.QueryParams q, Void v, GetUserCarDetailTask.ResJO res) {
                        mTipModule.showFailState("error_1");
                    }

                    @Override
                    public void onError(Throwable t) {
                        mTipModule.showFailState("error_2");
                    }

                    @Override
                    public boolean acceptResp() {
                        // Returns false once isDestroyedCompat reports true, the same check the
                        // delete callback uses.
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Fills every view from mCar, which onSuccess has just set to a non-null result.
     */
    private void showCar() {
        ImageLoaderHelper.displayAvatar(mCar.getIcon(), mMenuLeftUserAvatar);
        ImageLoaderHelper.displayCarModel(mCar.getOutline(), mCarShapeImage, false);
        mEditCarCarNickNameText.setText(mCar.getNickName());
        // The brand type is preferred and the model is the fallback; for example, an empty brand
        // type with model "X" shows "X".
        mEditCarCarTypeText.setText(MyTextUtils.isNotEmpty(mCar.getBrandtype()) ? mCar.getBrandtype() : mCar.getModel());
        // A temporary plate shows a placeholder string instead of whatever value is stored in the
        // plate field.
        mEditCarPlateText.setText(isTempPlate(mCar) ? getString(R.string.edit_car_no_plate) : mCar.getPlate());
        // The device number (din) is shown only for a bound car; an unbound car shows the unbound
        // label.
        mEditCarCarDeviceText.setText(mCar.isBound() ? mCar.getDin() : getString(R.string.edit_car_device_unbound));
        mEditCarQueryCityText.setText(mCar.getWzname());
        // Each section reads complete when its fields are non-empty; the licence needs both frame
        // number and engine, so a frame number with an empty engine still shows incomplete.
        complete(mCarLicenseComplete, MyTextUtils.isNotEmpty(mCar.getCarFrameNo()) && MyTextUtils.isNotEmpty(mCar.getEngine()));
        complete(mCarInsuranceComplete, MyTextUtils.isNotEmpty(mCar.getBxExpireTime()));
        complete(mCarMaintainComplete, MyTextUtils.isNotEmpty(mCar.getMmile()));
        complete(mCarAnnualComplete, MyTextUtils.isNotEmpty(mCar.getRegister()));
    }

    /**
     * Checks for null before unboxing, so a missing temp value counts as a real plate, and only
     * exactly 1 marks a temporary one. EditCarBaseInfoActivity uses the same test to set its
     * no-plate box.
     */
    static boolean isTempPlate(CarEntity car) {
        return car.getTemp() != null && car.getTemp() == 1;
    }

    /**
     * Sets the complete or incomplete label on the given section text.
     */
    private void complete(TextView view, boolean complete) {
        view.setText(getString(complete ? R.string.edit_car_info_complete : R.string.edit_car_info_incomplete));
    }

    void getCheckDefault() {
        // Hidden: see onCreate.
    }

    void wifiSetting() {
        // Hidden: see onCreate.
    }

    void toNewMsgNotification() {
        // Passes only the id and page info, so it works even before the car has loaded.
        startActivity(new Intent(mActivity, CarCircleManageActivity.class).putExtras(carExtras()));
    }

    /**
     * Builds a throwaway Intent only to reuse the IntentExtra setters, then returns its extras
     * bundle so callers can merge it into their own intents.
     */
    private Bundle carExtras() {
        Intent intent = new Intent();
        IntentExtra.setCarId(intent, mCarId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        return intent.getExtras();
    }

    /**
     * Editors get the full loaded car as well as the id; both callers check mCar first because the
     * car extra would otherwise be null.
     */
    private Intent editorIntent(Class<?> cls) {
        Intent intent = new Intent(mActivity, cls);
        IntentExtra.setCarinfo(intent, mCar);
        IntentExtra.setCarId(intent, mCarId);
        IntentExtra.setPageInfo(intent, mPageInfo);
        return intent;
    }

    void startInfo() {
        if (mCar != null) {
            startActivity(editorIntent(EditCarBaseInfoActivity.class));
        }
    }

    void startLicense() {
        if (mCar != null) {
            startActivity(editorIntent(EditCarLicenseActivity.class));
        }
    }

    /**
     * Insurance, maintenance and annual pages take only the id, so unlike the base and licence
     * editors they open even before the car loads.
     */
    void startInsurance() {
        ActivityNav.car().startEvetInsureEditActivity(mActivity, mCarId, mPageInfo);
    }

    void startMaintain() {
        ActivityNav.car().startCompleteMaintainInfoActivity(mActivity, mCarId, false, mPageInfo);
    }

    void toAnnualInfo() {
        ActivityNav.car().startCompleteAnnualInfoActivity(mActivity, mCarId, mPageInfo);
    }

    void bindDevice() {
        if (mCar == null) {
            return;
        }
        // A bound car goes to the unbind screen with its device number; an unbound car goes to the
        // bind guide instead.
        if (mCar.isBound()) {
            Intent intent = new Intent(mActivity, UnBindCarDeviceActivity.class).putExtras(carExtras());
            IntentExtra.setDeviceId(intent, mCar.getDin());
            startActivityForResult(intent, REQUEST_UNBIND);
        } else {
            ActivityNav.car().startBindCarDeviceGuide(mActivity, 5, mCarId, mPageInfo);
        }
    }

    void toQueryCity() {
        if (mCar == null) {
            return;
        }
        // The city chooser gets no car extra; it works on the copy parked in CarData's temp slot,
        // which onActivityResult reads back.
        carData().updateTempCarData(mCar);
        Intent intent = new Intent(mActivity, BreakRulesCustomQueryChooseCityActivity.class);
        IntentExtra.setRequestMark(intent, BreakRulesCustomQueryChooseCityActivity.RequestType.BREAK_RULES_QUERY_CITY);
        IntentExtra.setTitle(intent, getString(R.string.edit_car_query_city));
        IntentExtra.setPageInfo(intent, mPageInfo);
        startActivityForResult(intent, REQUEST_QUERY_CITY);
    }

    private CarData carData() {
        return getAppHelper().getCarData();
    }

    /**
     * The dialog holds a single red delete row, so any click means delete; the position is
     * ignored.
     */
    void showDialog() {
        final CommonActionDialog dialog = new CommonActionDialog(mActivity);
        List<ActionDialogAdapter.FontColor> items = new ArrayList<>();
        items.add(new ActionDialogAdapter.FontColor(getString(R.string.edit_car_delete), R.color.red));
        dialog.addDialogContent(items);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                dialog.dismiss();
                deleteCar();
            }
        });
        dialog.show();
    }

    private void deleteCar() {
        // The blocking dialog is shown before the request, and each outcome callback dismisses it.
        mBlockDialog.show();
        CarWebService.getInstance().deleteCar(true, mCarId,
                new MyAppServerTaskCallback<DeleteCarTask.QueryParams, DeleteCarTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(DeleteCarTask.QueryParams q, DeleteCarTask.BodyJO b, AppServerResJO res) {
                        mBlockDialog.dismiss();
                        // On success the local copy of the car is removed for this user, the car
                        // list is fetched again with a fresh callback, and the screen closes.
                        CarData.deleteCarInfo(getUserId_2(), mCarId);
                        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
                        finish();
                    }

                    @Override
                    public void onFailure(DeleteCarTask.QueryParams q, DeleteCarTask.BodyJO b, AppServerResJO res) {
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
        // Only the query-city reply is handled here. The temp car is read and then cleared at
        // once, whether or not it was present.
        if (requestCode == REQUEST_QUERY_CITY && resultCode == RESULT_OK && mCar != null) {
            CarEntity car = carData().getTempCarData();
            carData().clearTempCarData();
            if (car != null) {
                // loadCar is passed as the Runnable, so the reload waits until saveQueryCity calls
                // it.
                BreakRuleListFragment.saveQueryCity(mActivity, car, new Runnable() {
                    @Override
                    public void run() {
                        loadCar();
                    }
                });
            }
        }
    }
}
