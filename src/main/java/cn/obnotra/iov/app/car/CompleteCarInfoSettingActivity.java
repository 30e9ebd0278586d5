/*
 * Collects the last details of a new or existing car and sends it to the server. Each field click
 * opens an editor for result, a date picker or a company dialog. Each reply is written into mCar
 * and its label at once, and onConfirmBtnClick checks the plate and mileages. It then updates the
 * car if it already has an id, otherwise it adds it, and only success returns RESULT_OK. Four
 * check boxes only show or hide their sections.
 */
package cn.obnotra.iov.app.car;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.events.SetCarEventsActivity;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.navi.ActivityNavCommon;
import cn.obnotra.iov.app.util.MyRegExUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.callback.GetMyCarListTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.MyAppServerTaskCallback;
import cn.obnotra.iov.app.webapi.task.AddCarTask;
import cn.obnotra.iov.app.webapi.task.GetInsuranceCompanyTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Last step of adding a car (also reached from the box guide): plate, and optionally the
 * violation query numbers, insurance, annual check and service data. Confirm adds the car (or
 * saves it, when it already has an id) and returns RESULT_OK.
 */
public class CompleteCarInfoSettingActivity extends BaseActivity {
    /**
     * Request codes matched in onActivityResult; each one maps a returned extra to a single
     * CarEntity field.
     */
    private static final int REQUEST_VIN = 2002;
    private static final int REQUEST_ENGINE = 2004;
    private static final int REQUEST_DRIVING_NO = 2005;
    private static final int REQUEST_INTERVAL = 2014;
    private static final int REQUEST_CITY = 2056;

    @BindView(R.id.check_btn_breakRule)
    CheckBox mBreakRuleCheckBtn;
    @BindView(R.id.check_btn_insurance)
    CheckBox mInsuranceCheckBtn;
    @BindView(R.id.check_btn_review)
    CheckBox mReviewCheckBtn;
    @BindView(R.id.check_btn_maintain)
    CheckBox mMaintainCheckBtn;
    @BindView(R.id.break_rule_notice_layout)
    LinearLayout mBreakRuleLayout;
    @BindView(R.id.insurance_notice_layout)
    LinearLayout mInsuranceLayout;
    @BindView(R.id.car_plate_text)
    TextView mCarPlateTv;
    @BindView(R.id.car_attribution_label)
    TextView mCarAttributionLabel;
    @BindView(R.id.car_attribution_text)
    TextView mCarAttributionTv;
    @BindView(R.id.car_frame_no_layout)
    RelativeLayout mCarFrameNoLayout;
    @BindView(R.id.car_frame_no_text)
    TextView mCarFrameNoTv;
    @BindView(R.id.car_engines_layout)
    RelativeLayout mCarEnginesLayout;
    @BindView(R.id.car_engines_text)
    TextView mCarEnginesTv;
    @BindView(R.id.car_driving_no_layout)
    RelativeLayout mCarDrivingNoLayout;
    @BindView(R.id.car_driving_no_text)
    TextView mCarDrivingNoTv;
    @BindView(R.id.car_insurance_company_text)
    TextView mCarInsuranceCompanyTv;
    @BindView(R.id.car_insure_city_text)
    TextView mInsuranceCityTv;
    @BindView(R.id.review_notice_layout)
    LinearLayout mReviewLayout;
    @BindView(R.id.car_registered_time_text)
    TextView mCarRegisteredTimeTv;
    @BindView(R.id.maintain_layout)
    LinearLayout mMaintainLayout;
    @BindView(R.id.maintain_notice_layout)
    LinearLayout mMaintainNoticeLayout;
    @BindView(R.id.car_total_mileage_text)
    EditText mCarTotalMileageTv;
    @BindView(R.id.car_maintain_interval_text)
    TextView mCarMaintainIntervalTv;
    @BindView(R.id.car_last_maintain_text)
    EditText mCarLastMaintainTv;

    /**
     * The car being built; it comes from the intent or starts empty. Every editor result and
     * picker writes into it directly, so confirm sends whatever has been collected so far.
     */
    private CarEntity mCar;
    private TextView mInsureEndTimeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_car_info_setting);
        bindHeaderView();
        ButterKnife.bind(this);
        setLeftTitle();
        setHeaderTitle(R.string.complete_car_info_title);
        mInsureEndTimeTv = (TextView) findViewById(R.id.car_insurance_end_time_text);
        mCar = IntentExtra.getCarinfo(getIntent());
        if (mCar == null) {
            mCar = new CarEntity();
        }
        // EditCarSelectPlateDialog splits the stored plate into a province label and a number;
        // confirm joins the two labels again.
        mCarAttributionTv.setText(EditCarSelectPlateDialog.province(mCar.getPlate()));
        mCarPlateTv.setText(EditCarSelectPlateDialog.number(mCar.getPlate()));
        mCarFrameNoTv.setText(mCar.getCarFrameNo());
        mCarEnginesTv.setText(mCar.getEngine());
        mCarDrivingNoTv.setText(mCar.getDrivingFileNum());
        mCarMaintainIntervalTv.setText(mCar.getMmile());
        // Applies each check box's initial state, so hidden sections match the layout's defaults
        // before any click.
        onBreakRuleCheckBtn(mBreakRuleCheckBtn, mBreakRuleCheckBtn.isChecked());
        onInsuranceCheckBtn(mInsuranceCheckBtn, mInsuranceCheckBtn.isChecked());
        onReviewCheckBtn(mReviewCheckBtn, mReviewCheckBtn.isChecked());
        onMaintainCheckBtn(mMaintainCheckBtn, mMaintainCheckBtn.isChecked());
    }

    /**
     * Checking a box shows its section and unchecking hides it; the section's values stay in mCar
     * either way.
     */
    void onBreakRuleCheckBtn(CompoundButton button, boolean checked) {
        mBreakRuleLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    void onInsuranceCheckBtn(CompoundButton button, boolean checked) {
        mInsuranceLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    void onReviewCheckBtn(CompoundButton button, boolean checked) {
        mReviewLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    void onMaintainCheckBtn(CompoundButton button, boolean checked) {
        // The maintain box toggles the notice layout, not mMaintainLayout.
        mMaintainNoticeLayout.setVisibility(checked ? View.VISIBLE : View.GONE);
    }

    void onChooseCity() {
        // The chosen province goes only to the attribution label and is read back from it on
        // confirm. The dialog's third argument is a new, unattached CheckBox.
        new EditCarSelectPlateDialog(mActivity, new TableProducer.TableCallback() {
            @Override
            public void setPlateProvince(String provinceName) {
                mCarAttributionTv.setText(provinceName);
            }
        }, new CheckBox(mActivity)).show();
    }

    /**
     * Opens the shared item editor prefilled with the label's current text; the edited value comes
     * back through onActivityResult under requestCode.
     */
    private void edit(int requestCode, TextView current) {
        ActivityNav.car().starCommonItemEditForResultActivity(mActivity, requestCode, null,
                current.getText().toString(), mPageInfo);
    }

    void onCarFramNoClick() {
        edit(REQUEST_VIN, mCarFrameNoTv);
    }

    void onCarEnginesClick() {
        edit(REQUEST_ENGINE, mCarEnginesTv);
    }

    void onCarDrivingNoClick() {
        edit(REQUEST_DRIVING_NO, mCarDrivingNoTv);
    }

    void setIntervalMileage() {
        edit(REQUEST_INTERVAL, mCarMaintainIntervalTv);
    }

    void toInsuranceCompany() {
        CarWebService.getInstance().getInsurance(true,
                new MyAppServerGetTaskCallback<GetInsuranceCompanyTask.QueryParams, GetInsuranceCompanyTask.ResJO>() {
                    @Override
                    public void onSuccess(GetInsuranceCompanyTask.QueryParams q, Void v, GetInsuranceCompanyTask.ResJO res) {
                        // A null or empty company list opens no dialog and shows nothing.
                        if (res.result != null && !res.result.isEmpty()) {
                            chooseCompany(res.result);
                        }
                    }

                    @Override
                    public void onFailure(GetInsuranceCompanyTask.QueryParams q, Void v, GetInsuranceCompanyTask.ResJO res) {
                        ToastUtils.showFailure(mActivity, res);
                    }

                    @Override
                    public void onError(Throwable t) {
                        ToastUtils.showError(mActivity);
                    }

                    @Override
                    public boolean acceptResp() {
                        return !isDestroyedCompat();
                    }
                });
    }

    private void chooseCompany(final List<GetInsuranceCompanyTask.ResJO.Result> companies) {
        final CommonActionDialog dialog = new CommonActionDialog(mActivity);
        List<ActionDialogAdapter.FontColor> items = new ArrayList<>();
        for (GetInsuranceCompanyTask.ResJO.Result c : companies) {
            items.add(new ActionDialogAdapter.FontColor(c.name));
        }
        dialog.addDialogContent(items);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                dialog.dismiss();
                // Stores the company's id in the car but shows its name.
                mCar.setInsurance(companies.get(position).id);
                mCarInsuranceCompanyTv.setText(companies.get(position).name);
            }
        });
        dialog.show();
    }

    void chooseCity() {
        ActivityNavCommon.getInstance().startSelectCityActivity(mActivity, REQUEST_CITY,
                getString(R.string.city_select), mPageInfo);
    }

    void chooseInsureEndTime() {
        // The picker is seeded with the stored value and returns seconds as a string. That string
        // is stored as-is, and showDate only formats it for display.
        SetCarEventsActivity.pickDate(mActivity, mCar.getBxExpireTime(), new SetCarEventsActivity.OnDatePicked() {
            @Override
            public void onPicked(String seconds) {
                mCar.setBxExpireTime(seconds);
                mInsureEndTimeTv.setText(SetCarEventsActivity.showDate(seconds));
            }
        });
    }

    void toRegisterTime() {
        SetCarEventsActivity.pickDate(mActivity, mCar.getRegister(), new SetCarEventsActivity.OnDatePicked() {
            @Override
            public void onPicked(String seconds) {
                mCar.setRegister(seconds);
                mCarRegisteredTimeTv.setText(SetCarEventsActivity.showDate(seconds));
            }
        });
    }

    void goToTips1() {
        ActivityNav.car().starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.DRIVING_LICENCE_HINT,
                mPageInfo);
    }

    /**
     * Opens the same car-licence tips as goToTips1.
     */
    void goToTips2() {
        goToTips1();
    }

    /**
     * Checks the plate and the mileages, then adds (or saves) the car.
     */
    void onConfirmBtnClick() {
        String province = mCarAttributionTv.getText().toString();
        // The number is trimmed and upper-cased before the check, so lowercase input can still
        // pass.
        String number = mCarPlateTv.getText().toString().trim().toUpperCase();
        // An empty province or a number that checkNumber rejects stops here with a toast; nothing
        // is changed or sent.
        if (MyTextUtils.isEmpty(province) || !EditCarSelectPlateDialog.checkNumber(number)) {
            ToastUtils.show(mActivity, getString(R.string.input_right_plate));
            return;
        }
        mCar.setPlate(province + number);
        // A plate entered here is always stored as not temporary.
        mCar.setTemp(0);
        // Mileages are read and checked only when the maintain section is on; otherwise the car
        // keeps its existing mileage values.
        if (mMaintainCheckBtn.isChecked()) {
            String total = mCarTotalMileageTv.getText().toString().trim();
            String last = mCarLastMaintainTv.getText().toString().trim();
            // Empty fields are allowed; only non-empty ones must pass checkMileage, and one bad
            // value blocks the whole save.
            if ((total.length() > 0 && !MyRegExUtils.checkMileage(total))
                    || (last.length() > 0 && !MyRegExUtils.checkMileage(last))) {
                ToastUtils.show(mActivity, getString(R.string.input_right_total_mil));
                return;
            }
            // An empty total clears the total mileage to null, while an empty last-maintenance
            // value leaves the stored one untouched.
            mCar.setTotalMile(total.length() > 0 ? total : null);
            if (last.length() > 0) {
                mCar.setMaintainMile(last);
            }
        }
        // The block dialog stays up until a callback dismisses it; for the update path that is
        // left to SaveCallback.
        mBlockDialog.show();
        // A car that already has an id is updated, not added again.
        if (MyTextUtils.isNotEmpty(mCar.getCarId())) {
            CarWebService.getInstance().updateCar(true, mCar, new EditCarBaseInfoActivity.SaveCallback(this, mBlockDialog));
            return;
        }
        CarWebService.getInstance().addCar(true, mCar,
                new MyAppServerTaskCallback<AddCarTask.QueryParams, AddCarTask.BodyJO, AppServerResJO>() {
                    @Override
                    public void onSuccess(AddCarTask.QueryParams q, AddCarTask.BodyJO b, AppServerResJO res) {
                        mBlockDialog.dismiss();
                        // Refreshes the car list so other screens see the new car before this one
                        // closes.
                        CarWebService.getInstance().getMyCarList(true, new GetMyCarListTaskCallback());
                        ToastUtils.showSuccess(mActivity, getString(R.string.add_car_success));
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(AddCarTask.QueryParams q, AddCarTask.BodyJO b, AppServerResJO res) {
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
        // Cancelled editors or missing data change nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_VIN:
                mCar.setCarFrameNo(IntentExtra.getCarFrameNo(data));
                mCarFrameNoTv.setText(mCar.getCarFrameNo());
                break;
            case REQUEST_ENGINE:
                mCar.setEngine(IntentExtra.getCarEnginesNo(data));
                mCarEnginesTv.setText(mCar.getEngine());
                break;
            case REQUEST_DRIVING_NO:
                mCar.setDrivingFileNum(IntentExtra.getCarDrivingNo(data));
                mCarDrivingNoTv.setText(mCar.getDrivingFileNum());
                break;
            case REQUEST_INTERVAL:
                // The mileage is converted to a string before it is stored.
                mCar.setMmile(String.valueOf(IntentExtra.getMaintainMileage(data)));
                mCarMaintainIntervalTv.setText(mCar.getMmile());
                break;
            case REQUEST_CITY:
                // Stores the insurance city's name and code together and shows the name.
                mCar.setBxCity(IntentExtra.getCityName(data), IntentExtra.getCityCode(data));
                mInsuranceCityTv.setText(mCar.getBxCity());
                break;
            default:
                break;
        }
    }
}
