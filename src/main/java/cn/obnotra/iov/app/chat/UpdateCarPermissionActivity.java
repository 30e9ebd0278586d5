/*
 * Screen that edits one car permission template passed in through the intent. initView copies the
 * template's name and nine permission flags into an EditText and checkboxes. Tapping the header's
 * right title validates the name, writes the values back and saves. The views are filled by
 * ButterKnife in onCreate before the template is read and shown, and edits are made on the loaded
 * template object itself.
 */
package cn.obnotra.iov.app.chat;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.CircleCarPermissionTemplate;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.cstonline.peldeno3.R;

public class UpdateCarPermissionActivity extends BaseActivity {
    @BindView(R.id.car_permission_model_name)
    EditText carModelName;
    @BindView(R.id.car_permission_status_check)
    CheckBox mStatusBtn;
    @BindView(R.id.car_permission_gps_check)
    CheckBox mGPSBtn;
    @BindView(R.id.car_permission_fuel_check)
    CheckBox mFuelBtn;
    @BindView(R.id.car_permission_mile_check)
    CheckBox mMileBtn;
    @BindView(R.id.car_permission_fire_check)
    CheckBox mFireBtn;
    @BindView(R.id.car_permission_hit_check)
    CheckBox mHitBtn;
    @BindView(R.id.car_permission_violation_check)
    CheckBox mViolationBtn;
    @BindView(R.id.car_permission_maintain_check)
    CheckBox mMaintainBtn;
    @BindView(R.id.car_permission_review_check)
    CheckBox mReviewBtn;
    /**
     * Template loaded from the intent; initView reads it, and onUpdatePermission overwrites its
     * fields before saving it.
     */
    private CircleCarPermissionTemplate mCarPermissonBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before binding, because the binding looks up every
        // @BindView id among the window's views and fails on any that are missing.
        setContentView(R.layout.update_car_permission_activity);
        bindHeaderView();
        ButterKnife.bind(mActivity);

        // Intent data is read before initView, since initView dereferences the template on its
        // first line of field access.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        mCarPermissonBean = IntentExtra.getCarPermissionModel(getIntent());
    }

    private void initView() {
        setLeftTitle();
        setPageInfoStatic();
        setRightTitle(getString(R.string.update));
        // Each stored flag string becomes a checkbox state through isPermissionOn; on save, each
        // state is written back as "1" or "0".
        carModelName.setText(mCarPermissonBean.templateName);
        mStatusBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionCarStatus));
        mGPSBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionCarPosition));
        mFuelBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionFuel));
        mMileBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionMile));
        mFireBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionFire));
        mHitBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionHit));
        mViolationBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionViolation));
        mMaintainBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionMaintain));
        mReviewBtn.setChecked(CircleCarPermissionTemplate.isPermissionOn(mCarPermissonBean.permissionReview));
    }

    @OnClick(R.id.header_right_title)
    void onUpdatePermission() {
        // Trimmed before checking and storing, so surrounding spaces are dropped, e.g. "  Home  "
        // is saved as "Home".
        String templateName = carModelName.getText().toString().trim();
        if (MyTextUtils.isEmpty(templateName)) {
            // A rejected name leaves the template untouched and keeps the screen open.
            ToastUtils.show(mActivity, getString(R.string.input_scene_name));
            return;
        }
        mCarPermissonBean.templateName = templateName;
        // Checked maps to "1" and unchecked to "0", e.g. with only GPS and fuel ticked, those two
        // fields get "1" and the other seven get "0".
        mCarPermissonBean.permissionCarStatus = (mStatusBtn.isChecked() ? "1" : "0");
        mCarPermissonBean.permissionCarPosition = (mGPSBtn.isChecked() ? "1" : "0");
        mCarPermissonBean.permissionFuel = (mFuelBtn.isChecked() ? "1" : "0");
        mCarPermissonBean.permissionMile = (mMileBtn.isChecked() ? "1" : "0");
        mCarPermissonBean.permissionFire = (mFireBtn.isChecked() ? "1" : "0");
        mCarPermissonBean.permissionHit = (mHitBtn.isChecked() ? "1" : "0");
        mCarPermissonBean.permissionViolation = (mViolationBtn.isChecked() ? "1" : "0");
        mCarPermissonBean.permissionMaintain = (mMaintainBtn.isChecked() ? "1" : "0");
        mCarPermissonBean.permissionReview = (mReviewBtn.isChecked() ? "1" : "0");
        // The save result decides the outcome: true closes the screen, while false shows a failure
        // toast and stays open. The fields above are already changed, so a retry sends the edited
        // values again.
        if (getAppHelper().getGroupData().saveCircleCarPermissionTemplate(getUserId_2(), mCarPermissonBean)) {
            finish();
        } else {
            ToastUtils.showFailure(mActivity, getString(R.string.update_fail));
        }
    }
}
