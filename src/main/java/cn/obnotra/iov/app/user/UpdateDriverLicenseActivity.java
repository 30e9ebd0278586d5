/*
 * Lets the user view and edit the driving-licence details in the cached user record: licence type,
 * driver ID, licence number, issue date, expiry date and a checkbox flag. Each edit is written
 * into the in-memory UserInfo as it happens. The type comes from a chooser dialog, the ID and
 * number come back from an edit screen through onActivityResult, and the two dates come from two
 * date sheets that share one onDone callback. Tapping the header's right title sends every field
 * in one update request. After a successful save, the request code from the launching intent
 * decides whether the screen returns RESULT_OK, first fetches a car report tip and posts it on the
 * global event bus, or simply closes.
 */
package cn.obnotra.iov.app.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.car.CarInfoTipsActivity;
import cn.obnotra.iov.app.chat.ui.DateActionSheetDialog;
import cn.obnotra.iov.app.data.content.UserInfo;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.httpclient.appserver.util.AppServerResJO;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.sys.eventbus.EventBusManager;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyDateUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.CarWebService;
import cn.obnotra.iov.app.webapi.UserWebService;
import cn.obnotra.iov.app.webapi.callback.MyAppServerGetTaskCallback;
import cn.obnotra.iov.app.webapi.callback.UpdateMyInfoDynamicFieldTaskCallback;
import cn.obnotra.iov.app.webapi.task.CarNewReportTipTask;
import cn.obnotra.iov.app.webapi.task.UpdateMyInfoDynamicFieldTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.PatternSyntaxException;

public class UpdateDriverLicenseActivity extends BaseActivity implements DateActionSheetDialog.OnDoneListener {
    @BindView(R.id.update_driver_license_type_tv)
    TextView driverLicenseTypeTv;
    @BindView(R.id.update_driver_ID_tv)
    TextView driverID;
    @BindView(R.id.update_driver_license_num_tv)
    TextView driverLicenseNoTv;
    @BindView(R.id.update_driver_license_time_tv)
    TextView driverLicenseTimeTv;
    @BindView(R.id.update_driver_license_valid_period_tv)
    TextView driverLicenseExpireTimeTv;
    @BindView(R.id.check_licence_switch)
    CheckBox mCheckBox;
    @BindView(R.id.update_driver_license_valid_period)
    LinearLayout mLicenseValidView;
    /**
     * Profile record of the current user. It fills the views at start-up and also collects every
     * edit until saveInfo sends them, so the views and this object must be kept in step.
     */
    private UserInfo mUserInfo;
    /**
     * Created on the first tap of the type row and reused after that, so the list of types is read
     * from resources only once.
     */
    private CommonActionDialog chooseDialog;
    /**
     * Expiry-date sheet; it first opens on tomorrow's date, taken from dateNow.
     */
    DateActionSheetDialog validDateActionSheet;
    /**
     * Issue-date sheet; updateDLTime moves it to a date before every show, so its constructor
     * values only matter until the first tap.
     */
    DateActionSheetDialog dateActionSheet;
    /**
     * Set just before a sheet is shown and read in onDone, because both sheets report to the same
     * listener and this is the only thing that tells them apart.
     */
    private int mTimeType;//1 : driverLicenseTimeTv, 2 : driverLicenseExpireTimeTv
    /**
     * Read once from the launching intent; saveInfo checks it to choose what happens after a
     * successful save.
     */
    private int reqCode;
    /**
     * Only used by requestTip to ask for that car's report tip.
     */
    private String carId;
    /**
     * Tomorrow's year, month and day as strings, computed once when the screen is created.
     */
    private String[] dateNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_driver_license_activity);
        bindHeaderView();
        // Must run after setContentView so the annotated views exist; the annotated fields stay
        // null until this call.
        ButterKnife.bind(mActivity);
        // Loaded before initView and setViews because both read it.
        mUserInfo = getAppHelper().getUserInfoData().getMyInfo(getUserId_2());

        initView();
        setViews();
    }

    private void initView() {
        mBlockDialog = new BlockDialog(mActivity, getString(R.string.please_wait));

        setLeftTitle();
        setHeaderTitle(getString(R.string.drive_license));
        setRightTitle(getString(R.string.confirm));
        setPageInfoStatic();

        reqCode = IntentExtra.getRequestCode(getIntent());
        carId = IntentExtra.getCarId(getIntent());

        // Adds 24 hours in milliseconds to now, formats the result as yyyy-MM-dd and splits it on
        // '-', giving three parts such as "05" for the month, which Integer.parseInt reads as 5.
        dateNow = TimeUtils.getDate(System.currentTimeMillis() + 24L*60*60*1000,
                "yyyy-MM-dd").split("-");
        validDateActionSheet = new DateActionSheetDialog(
                mActivity, Integer.parseInt(dateNow[0]), Integer.parseInt(dateNow[1])
                , Integer.parseInt(dateNow[2]), "precise");
        dateActionSheet = new DateActionSheetDialog(
                mActivity, 1970, 1, 1, "precise");

        // Both sheets report here, and mTimeType routes each result to the right field.
        dateActionSheet.setOnDoneListener(this);
        validDateActionSheet.setOnDoneListener(this);

        // A stored flag of exactly "1" ticks the box and hides the expiry row; any other value
        // leaves the row visible.
        if (mUserInfo.isLicenseValid.equals("1")) {
            mCheckBox.setChecked(true);
            ViewUtils.gone(mLicenseValidView);
        } else {
            mCheckBox.setChecked(false);
        }

        driverID.setText(mUserInfo.driverID);
    }

    /**
     * Copies stored values into the views. Both dates are numeric strings that MyDateUtils turns
     * into display text; a blank or "0" result leaves the view as it is.
     */
    void setViews() {
        if (mUserInfo != null) {
            if (!MyTextUtils.isEmpty(mUserInfo.carLicenseType)) {
                driverLicenseTypeTv.setText(mUserInfo.carLicenseType);
            }
            driverLicenseNoTv.setText(mUserInfo.carLicenseSn);
            if (!MyTextUtils.isEmpty(mUserInfo.carLicenseTime)) {
                String licenseTime = MyDateUtils.timestampToUserDateString(
                        Long.valueOf(mUserInfo.carLicenseTime));
                if (!MyTextUtils.isEmpty(licenseTime)
                        && !"0".equals(licenseTime)) {
                    driverLicenseTimeTv.setText(licenseTime);
                }
            }
            if (!MyTextUtils.isEmpty(mUserInfo.carLicenseExpireTime)) {
                String licenseValidPeriod = MyDateUtils.timestampToUserDateString(
                        Long.valueOf(mUserInfo.carLicenseExpireTime));
                if (!MyTextUtils.isEmpty(licenseValidPeriod)
                        && !"0".equals(licenseValidPeriod)) {
                    driverLicenseExpireTimeTv.setText(licenseValidPeriod);
                }
            }
        }
    }

    /**
     * Builds the chooser from R.array.car_license_type on the first call only; later calls just
     * show the same dialog again.
     */
    @OnClick(R.id.update_driver_license_type)
    void updateDLType() {
        if (chooseDialog == null) {
            chooseDialog = new CommonActionDialog(mActivity);
            final List<ActionDialogAdapter.FontColor> fontColors = new ArrayList<>();
            String[] strArray = mActivity.getResources().
                    getStringArray(R.array.car_license_type);
            for (int i = 0; i < strArray.length; i++) {
                ActionDialogAdapter.FontColor f = new ActionDialogAdapter.FontColor(strArray[i]);
                fontColors.add(f);
            }
            chooseDialog.addDialogContent(fontColors);
            chooseDialog.setTopPrompt(getString(R.string.update_driver_license_type_tip));
            chooseDialog.addOnClickListener(new RecyclerItemClickListener() {
                @Override
                public void onRecyclerItemClick(int position) {
                    chooseDialog.dismiss();
                    // position indexes fontColors, which was filled in the same order as the
                    // string array, so item i maps to entry i.
                    String content = fontColors.get(position).content;
                    driverLicenseTypeTv.setText(content);
                    // Writing to mUserInfo here is what makes the choice reach saveInfo; the text
                    // view alone would not be sent.
                    mUserInfo.carLicenseType = content;
                }
            });
        }
        chooseDialog.show();
    }

    @OnClick(R.id.update_driver_ID)
    void updateDLID() {
        // Opens an edit screen with the current text and request code 2054; the edited value
        // returns in onActivityResult under that same code.
        ActivityNav.user().starCommonUserItemEditActivity(mActivity, 2054,
                driverID.getText().toString(), true, mPageInfo);
    }

    @OnClick(R.id.update_driver_license_num)
    void updateDLNum() {
        // Same flow as updateDLID but with code 2024, which onActivityResult handles as the
        // licence number.
        ActivityNav.user().starCommonUserItemEditActivity(mActivity, 2024,
                driverLicenseNoTv.getText().toString(), true, mPageInfo);
    }

    @OnClick(R.id.update_driver_license_time)
    void updateDLTime() {
        // Set before the sheet opens so onDone writes the issue date.
        mTimeType = 1;
        String licenseTime = driverLicenseTimeTv.getText().toString();
        if (!MyTextUtils.isEmpty(licenseTime)
                && !"0".equals(licenseTime)) {
            try {
                // Text that splits into at least three parts moves the sheet to that date. With
                // fewer parts the sheet keeps its last position, and parts that are not numbers
                // are logged and ignored.
                String[] date = licenseTime.split("-");
                if (date.length >= 3) {
                    dateActionSheet.setNowDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]),
                            Integer.parseInt(date[2]));
                }
            } catch (NumberFormatException e) {
                Log.e("", e.getMessage());
            } catch (PatternSyntaxException e) {
                Log.e("", e.getMessage());
            }
        } else {
            // With no usable text, the issue sheet opens on today, unlike the expiry sheet, which
            // defaults to tomorrow.
            String[] date = TimeUtils.getDate(System.currentTimeMillis(), "yyyy-MM-dd").split("-");
            dateActionSheet.setNowDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]),
                    Integer.parseInt(date[2]));
        }
        dateActionSheet.show();
    }

    /**
     * Reachable only while the expiry row is visible, which means the checkbox is not ticked.
     */
    @OnClick(R.id.update_driver_license_valid_period)
    void updateDLExpireTime() {
        mTimeType = 2;
        String validPeriod = driverLicenseExpireTimeTv.getText().toString();
        if (!MyTextUtils.isEmpty(validPeriod)
                && !"0".equals(validPeriod)) {
            try {
                String[] date = validPeriod.split("-");
                if (date.length >= 3) {
                    validDateActionSheet.setNowDate(Integer.parseInt(date[0]), Integer.parseInt(date[1]),
                            Integer.parseInt(date[2]));
                }
            } catch (NumberFormatException e) {
                Log.e("", e.getMessage());
            } catch (PatternSyntaxException e) {
                Log.e("", e.getMessage());
            }
        } else {
            // Falls back to dateNow, the tomorrow value computed in initView rather than
            // recomputed here.
            validDateActionSheet.setNowDate(Integer.parseInt(dateNow[0]), Integer.parseInt(dateNow[1])
                    , Integer.parseInt(dateNow[2]));
        }
        validDateActionSheet.show();
    }

    @OnClick(R.id.check_licence_switch)
    void setIsLicenseValid() {
        // Runs after the click has already toggled the box, so isChecked gives the new state.
        // Hiding the row does not clear carLicenseExpireTime, and saveInfo still sends it.
        if (mCheckBox.isChecked()) {
            ViewUtils.gone(mLicenseValidView);
        } else {
            ViewUtils.visible(mLicenseValidView);
        }
    }

    @OnClick(R.id.go_driver_msg)
    void startDriverMsg() {
        ActivityNav.car().starCarInfoTipsActivity(mActivity, CarInfoTipsActivity.DrivingLicenseType.DRIVER_LICENCE_HINT, mPageInfo);
    }

    @OnClick(R.id.header_right_title)
    void saveInfo() {
        // The blocking dialog stays up until a callback dismisses it. With reqCode 2059 the
        // dismissal happens in requestTip's callbacks instead.
        mBlockDialog.show();
        UpdateMyInfoDynamicFieldTask.BodyJOBuilder bodyJOBuilder = UpdateMyInfoDynamicFieldTask.BodyJOBuilder.create()
                .isLicenseValid(String.valueOf(mCheckBox.isChecked() ? 1 : 0))
                .licenseType(mUserInfo.carLicenseType)
                .licenseExpireTime(mUserInfo.carLicenseExpireTime)
                .licenseTime(mUserInfo.carLicenseTime)
                .licenseNumber(mUserInfo.driverID)
                .licenseSn(mUserInfo.carLicenseSn);
        UserWebService.getInstance().updateMyInfo(true, bodyJOBuilder, new UpdateMyInfoDynamicFieldTaskCallback() {
            @Override
            public void onSuccess(UpdateMyInfoDynamicFieldTask.QueryParams queryParams, Map<String, Object> reqFlagMap, AppServerResJO resJO) {
                super.onSuccess(queryParams, reqFlagMap, resJO);
                // 2058 returns RESULT_OK to the caller. 2059 keeps the dialog up and chains
                // requestTip, which finishes the screen itself. Any other code just closes.
                if (reqCode == 2058) {
                    mBlockDialog.dismiss();
                    UpdateDriverLicenseActivity.this.setResult(RESULT_OK);
                    finish();
                } else if (reqCode == 2059) {
                    requestTip();
                } else {
                    mBlockDialog.dismiss();
                    finish();
                }

                ToastUtils.showSuccess(mActivity, mActivity.getString(R.string.save_success));
            }

            @Override
            public void onFailure(UpdateMyInfoDynamicFieldTask.QueryParams queryParams, Map<String, Object> reqFlagMap, AppServerResJO resJO) {
                super.onFailure(queryParams, reqFlagMap, resJO);
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, mActivity.getString(R.string.save_failure));
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
            }

            @Override
            public boolean acceptResp() {
                // Tells the web service whether the activity is still alive when a response comes
                // back.
                return !isDestroyedCompat();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The codes match those sent by updateDLNum (2024) and updateDLID (2054). Other codes and
        // results other than RESULT_OK change nothing.
        switch (requestCode) {
            case 2024:
                if (resultCode == RESULT_OK) {
                    // The number and the ID are read through different IntentExtra getters, so
                    // each edit screen result must use the matching extra.
                    String licenseSn = IntentExtra.getCarDrivingNo(data);
                    mUserInfo.carLicenseSn = licenseSn;
                    driverLicenseNoTv.setText(licenseSn);
                }
                break;
            case 2054:
                if (resultCode == RESULT_OK) {
                    String driverIDNum = IntentExtra.getContent(data);
                    mUserInfo.driverID = driverIDNum;
                    driverID.setText(driverIDNum);
                }
                break;
        }
    }

    @Override
    public void onDone(int year, int month, int day) {
        // Formats the picked date as text, shows it, and stores the value MyDateUtils.getUserTime
        // derives from that same text. If no sheet has been opened yet, mTimeType is 0 and nothing
        // is written.
        String birthday = MyDateUtils.userBirthdayFormat(year, month, day);
        if (mTimeType == 1) {
            driverLicenseTimeTv.setText(birthday);
            mUserInfo.carLicenseTime = String.valueOf(MyDateUtils.getUserTime(birthday));
        } else if (mTimeType == 2) {
            driverLicenseExpireTimeTv.setText(birthday);
            mUserInfo.carLicenseExpireTime = String.valueOf(MyDateUtils.getUserTime(birthday));
        }
    }

    /**
     * Called only after a successful save with reqCode 2059. Success, failure and error each
     * dismiss the dialog and finish the screen. On success a non-null result is posted to the
     * global event bus.
     */
    private void requestTip() {
        CarWebService.getInstance().getCarReportTipData(true, carId, new MyAppServerGetTaskCallback<CarNewReportTipTask.QueryParams, CarNewReportTipTask.ResJO>() {
            @Override
            public void onSuccess(CarNewReportTipTask.QueryParams queryParams, Void bodyJO, CarNewReportTipTask.ResJO resJO) {
                mBlockDialog.dismiss();
                if (resJO.result != null) {
                    EventBusManager.global().post(resJO.result);
                }
                finish();
            }

            @Override
            public void onFailure(CarNewReportTipTask.QueryParams queryParams, Void bodyJO, CarNewReportTipTask.ResJO resJO) {
                mBlockDialog.dismiss();
                ToastUtils.showFailure(mActivity, resJO);
                finish();
            }

            @Override
            public void onError(Throwable error) {
                mBlockDialog.dismiss();
                ToastUtils.showError(mActivity);
                finish();
            }

            @Override
            public boolean acceptResp() {
                return !isDestroyedCompat();
            }
        });
    }

    @Override
    public String[] getStatsPageInfo() {
        // Fixed page identifier returned for page statistics.
        return new String[]{"1910006"};
    }
}
