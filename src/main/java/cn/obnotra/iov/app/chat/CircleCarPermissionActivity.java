/*
 * Edits the permission switches for one car in one circle, and lets the car leave that circle. The
 * intent's caller tag picks the mode. The friend-add and add-group-car flows start from fixed
 * defaults and never contact the server. Any other caller loads the car's current rights first.
 * Confirm turns the eleven switches into a CarPermission of "1"/"0" strings. In the friend-add
 * flow that result goes back to the caller. In every other flow it is uploaded, and the screen
 * finishes only on success. The quit button asks the server to remove the car from the circle.
 */
package cn.obnotra.iov.app.chat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarCircleManageActivity;
import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.discovery.group.AddGroupCarActivity;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewTipModule;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.bean.CarPermission;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.DeleteCarsGroupTask;
import cn.obnotra.iov.app.webapi.task.GetCircleCarPermissionTask;
import cn.obnotra.iov.app.webapi.task.UpdateCarPermissionTask;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class CircleCarPermissionActivity extends BaseActivity {

    @BindView(R.id.car_permission_status_check)
    CheckBox mStatusBtn;
    @BindView(R.id.car_permission_status_tv)
    TextView mStatusTv;
    @BindView(R.id.car_permission_gps_check)
    CheckBox mGPSBtn;
    @BindView(R.id.car_permission_gps_tv)
    TextView mGPSTv;
    @BindView(R.id.car_permission_fuel_check)
    CheckBox mFuelBtn;
    @BindView(R.id.car_permission_fuel_tv)
    TextView mFuelTv;
    @BindView(R.id.car_permission_mile_check)
    CheckBox mMileBtn;
    @BindView(R.id.car_permission_mile_tv)
    TextView mMileTv;
    @BindView(R.id.car_permission_at_violation_check)
    CheckBox mAtViolationBtn;
    @BindView(R.id.car_permission_at_violation_tv)
    TextView mAtViolationTv;

    /**
     * Unlike the five switches above, these six are never disabled for enterprise device cars.
     */
    @BindView(R.id.car_permission_fire_check)
    CheckBox mFireBtn;
    @BindView(R.id.car_permission_state_check)
    CheckBox mStateBtn;
    @BindView(R.id.car_permission_hit_check)
    CheckBox mHitBtn;
    @BindView(R.id.car_permission_violation_check)
    CheckBox mViolationBtn;
    @BindView(R.id.car_permission_maintain_check)
    CheckBox mMaintainBtn;
    @BindView(R.id.car_permission_review_check)
    CheckBox mReviewBtn;

    @BindView(R.id.lin_add_car_success)
    RelativeLayout mAddCarSuccess;
    
    @BindView(R.id.car_permission_data_layout)
    ScrollView mDataLayout;

    @BindView(R.id.car_permission_main_layout)
    LinearLayout mMainLayout;

    @BindView(R.id.circle_car_quit_layout)
    WithImageButton mQuitBtn;

    /**
     * Refilled from the user's stored permission templates on each onResume.
     */
    private ArrayList<CircleCarPermissionTemplate> circleCarPermission = new ArrayList<CircleCarPermissionTemplate>();

    private String mCarId;
    /**
     * Taken from the intent at first, then replaced by the gid that comes back with the loaded
     * permissions. Update and quit both use the current value.
     */
    private String mCircleId;
    private boolean isFromFrendAdd = false;
    private boolean isFromCarCircleManage = false;
    private boolean isAddGroupCar = false;
    /**
     * Created only in the loading mode; the add flows never assign it.
     */
    ViewTipModule mViewTipModule;

    /**
     * The content view must be set before ButterKnife binds the fields. getIntentData must run
     * before initView, because initView branches on the flags it sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.car_permission_activity);
        bindHeaderView();
        ButterKnife.bind(this);
        getIntentData();
        initView();
    }

    @Override
    public String[] getStatsPageInfo() {
        // The two add flows report the base class's page info; every other entry reports a fixed
        // page id.
        if (isFromFrendAdd || isAddGroupCar) {
            return super.getStatsPageInfo();
        } else {
            return new String[]{"1120009"};
        }
    }

    /**
     * If the caller tag matches none of the three TAGs, all flags stay false and the screen runs
     * in edit-and-load mode.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        mCarId = IntentExtra.getCarId(intent);
        mCircleId = IntentExtra.getGroupId(intent);
        String mFromActivity = IntentExtra.getActivityDescription(intent);
        isFromFrendAdd = CircleAddFriendActivity.TAG.equals(mFromActivity);
        isFromCarCircleManage = CarCircleManageActivity.TAG.equals(mFromActivity);
        isAddGroupCar = AddGroupCarActivity.TAG.equals(mFromActivity);
    }

    private void initView() {
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.confirm));
        // The car is looked up in the locally stored car data by user id and car id. Its display
        // name becomes the title outside the add-group-car flow.
        CarInfo carInfo = getAppHelper().getCarData().getCarInfo(getUserId_2(), mCarId);
        if (isAddGroupCar) {
            ViewUtils.visible(mAddCarSuccess);

            setHeaderTitle(getString(R.string.car_msg_setting));
        } else {
            ViewUtils.gone(mAddCarSuccess);

            setHeaderTitle(carInfo.getDisplayName());
        }

        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));

        // For enterprise device cars the first five switches are disabled, and their labels and
        // backgrounds use the unable styling. Otherwise they are set enabled with normal styling,
        // so both branches set the same properties.
        if (carInfo.isCarDeviceTypeEnterprise()) {
            mStatusBtn.setEnabled(false);
            mGPSBtn.setEnabled(false);
            mFuelBtn.setEnabled(false);
            mMileBtn.setEnabled(false);
            mAtViolationBtn.setEnabled(false);

            mStatusTv.setTextColor(getResources().getColor(R.color.unable_text_color));
            mGPSTv.setTextColor(getResources().getColor(R.color.unable_text_color));
            mFuelTv.setTextColor(getResources().getColor(R.color.unable_text_color));
            mMileTv.setTextColor(getResources().getColor(R.color.unable_text_color));
            mAtViolationTv.setTextColor(getResources().getColor(R.color.unable_text_color));

            mStatusBtn.setBackgroundResource(R.drawable.common_switch_btn_selector_unable);
            mGPSBtn.setBackgroundResource(R.drawable.common_switch_btn_selector_unable);
            mFuelBtn.setBackgroundResource(R.drawable.common_switch_btn_selector_unable);
            mMileBtn.setBackgroundResource(R.drawable.common_switch_btn_selector_unable);
            mAtViolationBtn.setBackgroundResource(R.drawable.common_switch_btn_selector_unable);
        } else {
            mStatusBtn.setEnabled(true);
            mGPSBtn.setEnabled(true);
            mFuelBtn.setEnabled(true);
            mMileBtn.setEnabled(true);
            mAtViolationBtn.setEnabled(true);

            mStatusTv.setTextColor(getResources().getColor(R.color.btn_text));
            mGPSTv.setTextColor(getResources().getColor(R.color.btn_text));
            mFuelTv.setTextColor(getResources().getColor(R.color.btn_text));
            mMileTv.setTextColor(getResources().getColor(R.color.btn_text));
            mAtViolationTv.setTextColor(getResources().getColor(R.color.btn_text));

            mStatusBtn.setBackgroundResource(R.drawable.common_switch_btn_selector);
            mGPSBtn.setBackgroundResource(R.drawable.common_switch_btn_selector);
            mFuelBtn.setBackgroundResource(R.drawable.common_switch_btn_selector);
            mMileBtn.setBackgroundResource(R.drawable.common_switch_btn_selector);
            mAtViolationBtn.setBackgroundResource(R.drawable.common_switch_btn_selector);
        }

        // The add flows preset the first five switches on and the other six off, and hide the quit
        // button.
        if (isFromFrendAdd || isAddGroupCar) {
            mStatusBtn.setChecked(true);
            mGPSBtn.setChecked(true);
            mFuelBtn.setChecked(true);
            mMileBtn.setChecked(true);
            mAtViolationBtn.setChecked(true);

            mFireBtn.setChecked(false);
            mStateBtn.setChecked(false);
            mHitBtn.setChecked(false);
            mViolationBtn.setChecked(false);
            mMaintainBtn.setChecked(false);
            mReviewBtn.setChecked(false);

            ViewUtils.gone(mQuitBtn);
        } else {
            ViewUtils.visible(mQuitBtn);
            // The request is started before the tip module is built. Its callbacks use
            // mViewTipModule when the response arrives.
            getCarPermission();

            // Wires the module's retry to fetch the permissions again.
            mViewTipModule = new ViewTipModule(mActivity, mMainLayout, mDataLayout,
                    new ViewTipModule.Callback() {
                        @Override
                        public void getData() {
                            getCarPermission();
                        }
                    });
        }
    }

    /**
     * Loads the car's rights in this circle. On success the tip module shows the data, the circle
     * id is updated and the switches are set. Server failures and thrown errors both show the fail
     * state, with different codes and toasts. acceptResp drops any response that arrives after the
     * activity is destroyed.
     */
    private void getCarPermission() {
        GroupWebService.getInstance().getCircleCarPermission(
                true,
                mCarId,
                mCircleId,
                new MyAppServerGetTaskCallback<GetCircleCarPermissionTask.QueryParams, GetCircleCarPermissionTask.ResJO>() {
                    @Override
                    public void onSuccess(GetCircleCarPermissionTask.QueryParams urlParams,
                                          Void bodyParams, GetCircleCarPermissionTask.ResJO resJO) {
                        mViewTipModule.showSuccessState();
                        mCircleId = resJO.result.gid;
                        setView(resJO.result.rights);
                    }

                    @Override
                    public void onFailure(GetCircleCarPermissionTask.QueryParams urlParams,
                                          Void bodyParams, GetCircleCarPermissionTask.ResJO resJO) {
                        mViewTipModule.showFailState("error_1");
                        ToastUtils.showFailure(mActivity, resJO);
                    }

                    @Override
                    public void onError(Throwable e) {
                        mViewTipModule.showFailState("error_2");
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    /**
     * Refreshed on every resume, not just on create, so returning to this screen picks up changes
     * to the stored templates.
     */
    @Override
    protected void onResume() {
        super.onResume();
        circleCarPermission.clear();
        circleCarPermission.addAll(getAppHelper().getGroupData().getCircleCarPermissionTemplateList(getUserId_2()));
    }

    /**
     * Each of the eleven switches is set from its own field through isPermissionOn.
     */
    private void setView(CarPermission carPermission) {
        mStatusBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.status));
        mGPSBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.gps));
        mFuelBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.fuel));
        mMileBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.mile));
        mAtViolationBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.violation_at));

        mFireBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.fire));
        mStateBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.state));
        mHitBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.hit));
        mViolationBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.violation));
        mMaintainBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.maintain));
        mReviewBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(carPermission.review));
    }

    /**
     * Each switch is encoded as "1" when checked and "0" otherwise. For example, with only GPS
     * checked, gps is "1" and the other ten fields are "0". The friend-add flow returns the
     * permission without any network call; every other mode uploads it.
     */
    @OnClick(R.id.app_header_right_layout)
    void setConfirmBtn() {
        CarPermission carPermission = new CarPermission();
        carPermission.status = mStatusBtn.isChecked() ? "1" : "0";
        carPermission.gps = mGPSBtn.isChecked() ? "1" : "0";
        carPermission.fuel = mFuelBtn.isChecked() ? "1" : "0";
        carPermission.mile = mMileBtn.isChecked() ? "1" : "0";
        carPermission.violation_at = mAtViolationBtn.isChecked() ? "1" : "0";
        carPermission.fire = mFireBtn.isChecked() ? "1" : "0";
        carPermission.state = mStateBtn.isChecked() ? "1" : "0";
        carPermission.hit = mHitBtn.isChecked() ? "1" : "0";
        carPermission.violation = mViolationBtn.isChecked() ? "1" : "0";
        carPermission.maintain = mMaintainBtn.isChecked() ? "1" : "0";
        carPermission.review = mReviewBtn.isChecked() ? "1" : "0";

        if (isFromFrendAdd) {
            onSetResult(carPermission);
            finish();
        } else {
            updateCarPermission(carPermission);
        }
    }

    /**
     * Puts the permission into the result intent with RESULT_OK. finish is left to the caller.
     */
    void onSetResult(CarPermission carPermission) {
        Intent intent = new Intent();
        IntentExtra.setCarPermission(intent, carPermission);
        setResult(RESULT_OK, intent);
    }

    /**
     * The wait dialog blocks input until the request ends. On failure or error the dialog is
     * dismissed and the screen stays open, so the user can retry.
     */
    void updateCarPermission(final CarPermission carPermission) {
        mBlockDialog.show();
        GroupWebService.getInstance().updateCarPermission(true, mCarId, mCircleId, carPermission,
                new MyAppServerTaskCallback<UpdateCarPermissionTask.QueryParams, UpdateCarPermissionTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(UpdateCarPermissionTask.QueryParams urlParams,
                                          UpdateCarPermissionTask.BodyJO bodyParams, AppServerResJO entity) {
                        // Requests the circle's info and members again after the change, with no
                        // callback.
                        GroupWebService.getInstance().getGroupInfoAndMember(true, mCircleId, null);
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mActivity, getString(R.string.edit_success));

                        // Only the car-circle-manage caller gets the new permission back as a
                        // result. The others just see the screen finish.
                        if (isFromCarCircleManage) {
                            onSetResult(carPermission);
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(UpdateCarPermissionTask.QueryParams urlParams,
                                          UpdateCarPermissionTask.BodyJO bodyParams, AppServerResJO entity) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, entity);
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

    @OnClick(R.id.circle_car_quit_layout)
    void quitCircle() {
        // With no circle id, tapping quit does nothing and shows no message.
        if (mCircleId == null) {
            return;
        }

        mBlockDialog.show();
        // On success it refreshes the circle's info and members and finishes. On failure it shows
        // the fixed exit-failed text instead of the server's message.
        GroupWebService.getInstance().exitCarGroup(
                true,
                mCarId,
                mCircleId,
                new MyAppServerTaskCallback<DeleteCarsGroupTask.QueryParams, DeleteCarsGroupTask.Body, AppServerResJO>() {
                    @Override
                    public void onSuccess(
                            DeleteCarsGroupTask.QueryParams urlParams, DeleteCarsGroupTask.Body bodyParams,
                            AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showSuccess(mActivity, getString(R.string.exit_success));
                        GroupWebService.getInstance().getGroupInfoAndMember(true, mCircleId, null);
                        finish();
                    }

                    @Override
                    public void onFailure(
                            DeleteCarsGroupTask.QueryParams urlParams, DeleteCarsGroupTask.Body bodyParams,
                            AppServerResJO resJO) {
                        mBlockDialog.dismiss();
                        ToastUtils.showFailure(mActivity, getString(R.string.exit_fail));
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
