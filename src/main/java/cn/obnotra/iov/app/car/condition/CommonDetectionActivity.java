/*
 * Shows one car reminder as two labelled values, the current one and the limit, plus a tip line,
 * for the detection type given in the launching Intent. onCreate sets the layout, binds views and
 * reads the type, title, description, car id and NowAndLimitData from the Intent. initView then
 * fills the header and both value rows according to the type. Tapping not_notice_me opens the
 * DayReportNotifySkip dialog that belongs to the same type.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseDetectActivity;
import cn.obnotra.iov.app.report.DayReportNotifySkip;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetCarConditionTask;
import cn.cstonline.peldeno3.R;

@Deprecated
public class CommonDetectionActivity extends BaseDetectActivity {

    private String mType;
    private String mTitle;
    /**
     * Holds the now and limit strings, which are shown as given. When it is null, initView leaves
     * the value rows and tip untouched.
     */
    private GetCarConditionTask.NowAndLimitData mData;
    private String mCarId;
    private String mSubtitle;
    @BindView(R.id.common_tip)
    TextView mCommonTip;
    @BindView(R.id.current_text)
    TextView mCommonCurText;
    @BindView(R.id.end_text)
    TextView mCommonEndText;
    @BindView(R.id.current_value)
    TextView mCommonCurValue;
    @BindView(R.id.end_value)
    TextView mCommonEndValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testing_maintain);
        bindHeaderView();
        ButterKnife.bind(this);
        // getIntentData must come before initView, which reads the fields it sets. Both must
        // follow ButterKnife.bind, because initView writes into bound views.
        getIntentData();
        initView();
    }

    private void getIntentData() {
        Intent intent = getIntent();
        mType = IntentExtra.getDetectionType(intent);
        mData = IntentExtra.getNowAndLimitData(intent);
        mSubtitle = IntentExtra.getDetectionDes(intent);
        mTitle = IntentExtra.getDetectionTitle(intent);
        mCarId = IntentExtra.getCarId(intent);
    }

    private void initView() {
        setLeftTitle();
        setHeaderTitle(mTitle);
        // An empty type or missing data leaves only the left title and header title set.
        if (MyTextUtils.isNotEmpty(mType) && mData != null) {
            switch (mType) {
                // Maintenance types pair the current mileage with the maintenance mileage.
                // Inspection, insurance and license types pair the current time with their own
                // date label. The deal_ and notice_ variants differ only in the tip text.
                case "deal_maint_over":
                    setDetectTitle(mSubtitle);
                    setViewData(getString(R.string.current_mil), mData.now, getString(R.string.upkeep_mil), mData.limit);
                    mCommonTip.setText(getString(R.string.deal_maintain));
                    break;
                case "notice_maint_over":
                    setDetectTitle(mSubtitle);
                    setViewData(getString(R.string.current_mil), mData.now, getString(R.string.upkeep_mil), mData.limit);
                    mCommonTip.setText(getString(R.string.notice_maintain));
                    break;
                case "deal_inspection_expire":
                    setDetectTitle(mSubtitle);
                    setViewData(getString(R.string.current_time), mData.now, getString(R.string.examimnation_time), mData.limit);
                    mCommonTip.setText(getString(R.string.deal_inspection));
                    break;
                case "notice_inspection_expire":
                    setDetectTitle(mSubtitle);
                    setViewData(getString(R.string.current_time), mData.now, getString(R.string.examimnation_time), mData.limit);
                    mCommonTip.setText(getString(R.string.notice_inspection));
                    break;
                case "deal_insurance_expire":
                    setDetectTitle(mSubtitle);
                    setViewData(getString(R.string.current_time), mData.now, getString(R.string.insurance_time), mData.limit);
                    mCommonTip.setText(getString(R.string.deal_insurance));
                    break;
                case "notice_insurance_expire":
                    setDetectTitle(mSubtitle);
                    setViewData(getString(R.string.current_time), mData.now, getString(R.string.insurance_time), mData.limit);
                    mCommonTip.setText(getString(R.string.notice_insurance));
                    break;
                case "deal_license_expire":
                    setDetectTitle(mSubtitle);
                    setViewData(getString(R.string.current_time), mData.now, getString(R.string.valid_until), mData.limit);
                    mCommonTip.setText(getString(R.string.deal_license));
                    break;
                // Unlisted types get no detection subtitle, values or tip.
                default:
                    break;
            }
        }
    }

    /**
     * Fills both label/value pairs in one place, so every handled type sets all four views.
     */
    private void setViewData(String curText, String curValue, String endText, String endValue) {
        mCommonCurText.setText(curText);
        mCommonCurValue.setText(curValue);
        mCommonEndText.setText(endText);
        mCommonEndValue.setText(endValue);
    }

    @OnClick(R.id.not_notice_me)
    void handle() {
        // The deal_ and notice_ variants of a reminder open the same dialog. Only
        // deal_license_expire is handled for licenses, and unlisted types do nothing.
        if (MyTextUtils.isNotEmpty(mType)) {
            switch (mType) {
                case "deal_maint_over":
                case "notice_maint_over":
                    DayReportNotifySkip.showMaintainDialog(mActivity, mCarId, 8);
                    break;
                case "deal_inspection_expire":
                case "notice_inspection_expire":
                    // The inspection dialog takes one more argument than the others, passed here
                    // as null.
                    DayReportNotifySkip.showAnualBreakRuleDialog(mActivity, null, mCarId, 8);
                    break;
                case "deal_insurance_expire":
                case "notice_insurance_expire":
                    DayReportNotifySkip.showInsuranceDialog(mActivity, mCarId, 8);
                    break;
                case "deal_license_expire":
                    DayReportNotifySkip.showLicenseDialog(mActivity, mCarId, 8);
                    break;
                default:
                    break;
            }
        }
    }

}
