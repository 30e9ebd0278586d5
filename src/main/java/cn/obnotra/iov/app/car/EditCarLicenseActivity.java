/*
 * Shows the car passed in the intent and lets the user change its licence details, keeping every
 * change in the one CarEntity until save sends it. Frame, engine and owner go out to the common
 * one-field editor under separate request codes and come back through onActivityResult. The
 * registration date comes back through a date-picker callback. The plate stays in on-screen views
 * (province label, number field, no-plate check box) until save reads them, and setCheck must run
 * after every change to the check box to keep the plate row in step with it.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.events.SetCarEventsActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.cstonline.peldeno3.R;

/**
 * Edits what the car's licence says: plate, holder, frame (VIN) and engine numbers and the
 * registration date. The numbers go through the one-field editor, which checks their format.
 */
public class EditCarLicenseActivity extends BaseActivity {
    /**
     * Request codes for the one-field editor. onActivityResult tells the results apart by them, so
     * they must differ from each other and from any other code this activity starts for a result.
     */
    private static final int REQUEST_VIN = 2002;
    private static final int REQUEST_ENGINE = 2004;
    private static final int REQUEST_OWNER = 2050;

    @BindView(R.id.edit_car_car_registered_time_text)
    TextView mEditCarCarRegisteredTimeText;
    @BindView(R.id.edit_car_owner_text)
    EditText mEditCarOwnerText;
    @BindView(R.id.edit_car_car_frame_no_text)
    EditText mEditCarCarFrameNoText;
    @BindView(R.id.edit_car_engines_text)
    EditText mEditCarEnginesText;
    @BindView(R.id.edit_car_plate_text)
    EditText mEditCarPlateText;
    @BindView(R.id.edit_car_no_plate)
    LinearLayout noPlateLayout;
    @BindView(R.id.no_plate_check)
    CheckBox mCheckBox;
    @BindView(R.id.edit_car_plate_layout)
    LinearLayout plateLayout;
    @BindView(R.id.plate_tv)
    TextView plateProvinceTv;
    @BindView(R.id.plate_icon)
    CheckBox mPlateIcon;
    @BindView(R.id.short_line)
    View shortLine;
    @BindView(R.id.edit_car_license_main_layout)
    LinearLayout mEditCarMainLayout;
    @BindView(R.id.edit_car_license_data_layout)
    LinearLayout mEditCarDataLayout;
    @BindView(R.id.regist_right_arrow)
    View registArrow;
    @BindView(R.id.new_energy_car_plate_prompt_iv)
    ImageView mNewEnergyCarPlatePromptIv;

    /**
     * The car being edited, taken from the intent; every edit writes into it and save sends it.
     * onCreate returns early when the intent carries none, so no handler below runs with it unset.
     */
    private CarEntity mCar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_car_license);
        // The header is bound before its right title is set, and ButterKnife binds before any
        // field below is touched.
        bindHeaderView();
        setRightTitle(getString(R.string.save));
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(R.string.edit_car_license);
        mCar = IntentExtra.getCarinfo(getIntent());
        // Without a car there is nothing to show or save, so the screen reports the error and
        // returns before anything reads mCar.
        if (mCar == null) {
            onInitError(true);
            return;
        }
        // A temporary-plate car starts with the no-plate box checked, which hides the plate row.
        // Its number field is left blank so the temporary value isn't shown as a plate number.
        boolean temp = EditCarActivity.isTempPlate(mCar);
        mCheckBox.setChecked(temp);
        setCheck();
        // The stored plate is split into its province character for the label and the rest for the
        // field; a plate with no non-ASCII first character leaves the label empty and puts the
        // whole plate in the field.
        plateProvinceTv.setText(EditCarSelectPlateDialog.province(mCar.getPlate()));
        mEditCarPlateText.setText(temp ? "" : EditCarSelectPlateDialog.number(mCar.getPlate()));
        mEditCarOwnerText.setText(mCar.getOwner());
        mEditCarCarFrameNoText.setText(mCar.getCarFrameNo());
        mEditCarEnginesText.setText(mCar.getEngine());
        // The registration date is kept as the seconds string the date picker returns, and
        // showDate turns it into display text.
        mEditCarCarRegisteredTimeText.setText(SetCarEventsActivity.showDate(mCar.getRegister()));
    }

    void editOwner() {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity, REQUEST_OWNER, null, mCar.getOwner(), mPageInfo);
    }

    void editdin() {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity, REQUEST_VIN, null, mCar.getCarFrameNo(), mPageInfo);
    }

    void editEngine() {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity, REQUEST_ENGINE, null, mCar.getEngine(), mPageInfo);
    }

    /**
     * The plate number is typed in place, so this only moves focus to its field.
     */
    void editPlateNo() {
        mEditCarPlateText.requestFocus();
    }

    /**
     * toggle() by itself doesn't touch the layout, so setCheck follows to hide or show the plate
     * row to match.
     */
    void editNoPlate() {
        mCheckBox.toggle();
        setCheck();
    }

    /**
     * Checked means no plate: the plate row and its divider go GONE so they take no space, and
     * unchecking shows both again.
     */
    void setCheck() {
        int v = mCheckBox.isChecked() ? View.GONE : View.VISIBLE;
        plateLayout.setVisibility(v);
        shortLine.setVisibility(v);
    }

    /**
     * The panel's callback writes the chosen province short name into the label only; save later
     * reads it from there. mPlateIcon serves as the panel's arrow box.
     */
    void showPlatePanel() {
        new EditCarSelectPlateDialog(mActivity, new TableProducer.TableCallback() {
            @Override
            public void setPlateProvince(String provinceName) {
                plateProvinceTv.setText(provinceName);
            }
        }, mPlateIcon).show();
    }

    void newEnergyCarPlatePrompt() {
        DialogUtils.showOkAlertDialog(mActivity, getString(R.string.new_energy_plate_prompt));
    }

    /**
     * The picker opens at the current registration value. A pick stores the returned seconds
     * string in mCar and refreshes the label, and nothing reaches the server until save.
     */
    void toRegisterTime() {
        SetCarEventsActivity.pickDate(mActivity, mCar.getRegister(), new SetCarEventsActivity.OnDatePicked() {
            @Override
            public void onPicked(String seconds) {
                mCar.setRegister(seconds);
                mEditCarCarRegisteredTimeText.setText(SetCarEventsActivity.showDate(seconds));
            }
        });
    }

    void startInfo() {
        ActivityNav.car().starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.DRIVING_LICENCE_HINT,
                mPageInfo);
    }

    /**
     * readPlate takes the no-plate box and the province and number views; a false result stops
     * here with a toast, and no request is made.
     */
    void save() {
        if (!EditCarBaseInfoActivity.readPlate(mCar, mCheckBox, plateProvinceTv, mEditCarPlateText)) {
            ToastUtils.show(mActivity, getString(R.string.input_right_plate));
            return;
        }
        // The blocking dialog goes up before the request and is handed to SaveCallback together
        // with this activity.
        mBlockDialog.show();
        CarWebService.getInstance().UpdateAnnual(true, mCar, new EditCarBaseInfoActivity.SaveCallback(this, mBlockDialog));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor, or one that returns no data, leaves mCar and the fields as they
        // were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        // Each code reads its own extra and stores it in mCar, then shows the stored value, so the
        // field matches what save will send.
        switch (requestCode) {
            case REQUEST_VIN:
                mCar.setCarFrameNo(IntentExtra.getCarFrameNo(data));
                mEditCarCarFrameNoText.setText(mCar.getCarFrameNo());
                break;
            case REQUEST_ENGINE:
                mCar.setEngine(IntentExtra.getCarEnginesNo(data));
                mEditCarEnginesText.setText(mCar.getEngine());
                break;
            case REQUEST_OWNER:
                mCar.setOwner(IntentExtra.getCarOwnerTxt(data));
                mEditCarOwnerText.setText(mCar.getOwner());
                break;
            default:
                break;
        }
    }
}
