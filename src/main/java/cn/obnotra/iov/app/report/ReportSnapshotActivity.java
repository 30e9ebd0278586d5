/*
 * Shows a one-screen summary of yesterday's driving report and last month's totals. onCreate
 * builds two number formats, binds the views, and reads both reports, the group type and the car
 * id from the Intent. It then copies yesterday's figures into a ReportDayBean for DayViewSnapShot
 * and fills the month text views. The car-report row shows only for group type "2", and tapping it
 * opens the car information screen for yesterday's date.
 */
package cn.obnotra.iov.app.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.text.DecimalFormat;

public class ReportSnapshotActivity extends BaseActivity {
    @BindView(R.id.content_scrool_view)
    ScrollView mScrollView;

    @BindView(R.id.month_money_tv)
    TextView mMonthCost;

    @BindView(R.id.month_total_mileage_tv)
    TextView mMonthTotalMileage;

    @BindView(R.id.month_fuel_tv)
    TextView mMonthFuel;

    @BindView(R.id.month_per_mile_cast_tv)
    TextView mPerMileCost;

    @BindView(R.id.car_report)
    RelativeLayout mCarReport;

    @BindView(R.id.last_month_report_date)
    TextView mMonthDate;

    @BindView(R.id.yesterday_report_date)
    TextView mDayReport;

    @BindView(R.id.report_day_view)
    DayViewSnapShot mDayView;


    /**
     * Both reports are replaced in getParams_2 with what IntentExtra reads from the Intent.
     */
    MessageBody.ReceivedCntDriveReport.YesterdayReport mYesterdayReport = new MessageBody.ReceivedCntDriveReport.YesterdayReport();
    MessageBody.ReceivedCntDriveReport.LastmonthReport mLastmonthReport = new MessageBody.ReceivedCntDriveReport.LastmonthReport();
    /**
     * Filled by init from yesterday's report and then handed to the day view.
     */
    ReportDayBean mBean = new ReportDayBean();

    private DecimalFormat mDecimalFormat1, mDecimalFormat2;

    /**
     * Group type "2" shows the car-report row; carId is passed on when that row is tapped.
     */
    String mGroupType, carId;  // 爱车ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // "#0.0" keeps exactly one decimal and at least one integer digit, so 1234.56 becomes
        // "1234.6"; "#0.00" turns 3.456 into "3.46" and is used only for the per-distance cost.
        mDecimalFormat1 = new DecimalFormat("#0.0");
        mDecimalFormat2 = new DecimalFormat("#0.00");
        setContentView(R.layout.activity_report_snapshot);
        bindHeaderView();
        // Must follow setContentView, because the binding looks up views in that layout; every
        // binding is required, so a missing id throws here.
        ButterKnife.bind(this);
        setHeaderTitle(getString(R.string.car_report));
        setPageInfoStatic();
        setLeftTitle();
        // The reports read from the Intent replace the defaults above. updateView reads fields of
        // the month report, so the Intent must carry it.
        getParams_2();

        init();

        updateView();
    }


    //get the param from intent
    private void getParams_2() {

        Intent intent = getIntent();

        mYesterdayReport = IntentExtra.getReportDay(intent);
        mLastmonthReport = IntentExtra.getReportMonth(intent);
        mGroupType = IntentExtra.getGroupType(intent);
        carId = IntentExtra.getCarId(intent);
    }

    /**
     * With no yesterday report the bean keeps its default values.
     */
    void init() {
        if (mYesterdayReport != null) {
            mBean.duration = mYesterdayReport.duration;
            mBean.fuel = mYesterdayReport.fuel;
            mBean.mile = mYesterdayReport.mile;
            mBean.hfuel = mYesterdayReport.hfuel;
            mBean.price = mYesterdayReport.price;
            mBean.kmph = mYesterdayReport.kmph;
        }
    }

    private void updateView() {

        mScrollView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        break;
                }
                // Returning false for every event leaves scrolling to the ScrollView.
                return false;
            }
        });

        // 本日成绩
        mDayView.setReport(mBean);
        // Read without dereferencing a null report; formatDate turns a null day into null text.
        String yesterdayDay = mYesterdayReport != null ? mYesterdayReport.day : null;
        mDayReport.setText(formatDate(yesterdayDay, true));

        // 月报
        String monthCost = mDecimalFormat1.format(mLastmonthReport.price);
        mMonthCost.setText(monthCost + getString(R.string.yuan));

        String totalMile = mDecimalFormat1.format(mLastmonthReport.mile);
        mMonthTotalMileage.setText(totalMile);

        String totalFuel = mDecimalFormat1.format(mLastmonthReport.fuel);
        mMonthFuel.setText(totalFuel);

        String perCost = mDecimalFormat2.format(mLastmonthReport.pricekm);
        mPerMileCost.setText(perCost);

        mMonthDate.setText(formatDate(mLastmonthReport.day, false) + "到" + formatDate(yesterdayDay, false));

        // Calling equals on the literal also copes with a null group type.
        if ("2".equals(mGroupType)) {
            ViewUtils.visible(mCarReport);
        } else {
            ViewUtils.gone(mCarReport);
        }
    }


    /**
     * year picks getYYYYMMDDCN over getMDCN; both get their millis from getReportTime.
     */
    private String formatDate(String day, boolean year) {
        if (day != null) {
            if (year) {
                return TimeUtils.getYYYYMMDDCN(getReportTime(day));
            } else {
                return TimeUtils.getMDCN(getReportTime(day));
            }
        }
        return null;
    }

    @OnClick(R.id.car_report)
    void startReportActivity() {
        // Without yesterday's report there is no date to open, so the tap does nothing.
        if (mYesterdayReport == null) {
            return;
        }

        ActivityNav.car().startCarInform(mActivity, carId, getReportTime(mYesterdayReport.day),
                1, mPageInfo);
    }

    /**
     * A null or empty day gives 0; otherwise the day is parsed with the yyyy-MM-dd pattern and its
     * epoch millis are returned.
     */
    private long getReportTime(String day) {
        if (TextUtils.isEmpty(day)) {
            return 0;
        }
        return TimeUtils.StringToDate(day, "yyyy-MM-dd").getTime();
    }

}
