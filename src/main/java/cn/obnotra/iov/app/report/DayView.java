/*
 * Shows one day's driving report card, with two panels. When the report is non-null with a nonzero
 * time, it fills the figures panel with formatted mileage, speed, fuel, fuel per hundred, cost and
 * drive time. Otherwise it hides that panel and shows a no-data panel naming the day. The
 * attribute-set constructor inflates the layout, binds the views through ButterKnife and adds the
 * layout as a child, so setReport relies on that constructor having run. Most figures pass through
 * setValue, which keeps the old text when DataUtil returns null.
 */
package cn.obnotra.iov.app.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.PeldenoApplication;
import cn.obnotra.iov.app.report.bean.CalendarTime;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class DayView extends RelativeLayout {
    @BindView(R.id.report_value_time)
    TextView textTime;
    @BindView(R.id.report_value_mile)
    TextView textMile;
    @BindView(R.id.report_value_speed)
    TextView textSpeed;
    @BindView(R.id.report_value_oil)
    TextView textOil;
    @BindView(R.id.report_value_100)
    TextView textOil100;
    @BindView(R.id.report_value_cost)
    TextView textPrice;

    @BindView(R.id.day_view_top_date)
    LinearLayout topDateLayout;
    @BindView(R.id.top_date)
    TextView topDateText;
    @BindView(R.id.top_week)
    TextView topWeek;

    private boolean isCreateView = false;

    private DayReportDrivingInfoCard mReport;
    private Context mContext;

    @BindView(R.id.day_view_driving_data)
    LinearLayout drivingDataLayout;
    @BindView(R.id.day_view_no_driving_data)
    RelativeLayout emptyDrivingDataLayout;
    @BindView(R.id.no_driving_data_date)
    TextView emptyDrivingDataDateDay;
    @BindView(R.id.no_driving_data_description)
    TextView emptyDrivingDataDescription;

    @BindView(R.id.drive_time_unit)
    TextView textTimeUnit;

    /**
     * Only calls the superclass: nothing is inflated or bound here, so every bound field stays
     * null on an instance made this way.
     */
    public DayView(Context context) {
        super(context);
    }

    public DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // With a null parent the XML root's own layout attributes are dropped, and addView later
        // gives the child default params.
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_day_view, null);
        // Fills each @BindView field by searching the inflated view v rather than this, and must
        // happen before any setReport call touches the views.
        ButterKnife.bind(this, v);
        isCreateView = true;
        addView(v);
    }

    /**
     * The panel is chosen by mReport.time: a null report or a time of 0 gives the no-data panel.
     * calendarUtils supplies the number strings, and in that branch also tDaySeconds.
     */
    public void setReport(DayReportDrivingInfoCard report, CalendarTime calendarUtils, boolean onStart) {
        mReport = report;
        String theDay = null;
        String dayOfWeek = null;
        if (calendarUtils != null) {
            // theDay takes the month number and dayOfWeek the day-of-month number, e.g. tMonth 3
            // and tDay 8 give "3" and "8"; both stay null without a CalendarTime.
            theDay = "" + calendarUtils.tMonth;
            dayOfWeek = "" + calendarUtils.tDay;
        }
        if (mReport != null && mReport.time != 0) {
            drivingDataLayout.setVisibility(VISIBLE);
            emptyDrivingDataLayout.setVisibility(GONE);
            setValue(textMile, DataUtil.dayReporFormattmile(mReport.mile));
            setValue(textSpeed, DataUtil.dayReporFormattmile(mReport.speed));
            setValue(textOil, DataUtil.dayReportDataFormat(mReport.fuel));
            setValue(textOil100, DataUtil.dayReportFormatHundredFuel(mReport.hfuel));
            setValue(textPrice, DataUtil.dayReportDataFormat(mReport.price));
            getDriveTime(mReport.duration);
        } else {
            String daysExpre;
            String descriTheDay;
            long timeSeconds = calendarUtils.tDaySeconds;
            // Seconds become milliseconds for TimeUtils; a result of 0 is treated as the shown day
            // being the current day.
            int day = TimeUtils.getBeforeOrAfterDays(timeSeconds * 1000);
            if (day == 0) {
                // The current day is described with the fixed Chinese word for today instead of a
                // date.
                descriTheDay = "今天";
                daysExpre = descriTheDay;
            } else {
                // Any other day is written as month then day with the Chinese month and day
                // characters, e.g. "3月8日".
                daysExpre = theDay + "月" + dayOfWeek + "日";
            }
            drivingDataLayout.setVisibility(GONE);
            emptyDrivingDataLayout.setVisibility(VISIBLE);
            // The large date label shows only the day-of-month number.
            emptyDrivingDataDateDay.setText(dayOfWeek);
            // The no_driving_data string resource takes daysExpre as its format argument and is
            // resolved through the application instance.
            emptyDrivingDataDescription.setText(PeldenoApplication.getInstance().getString(R.string.no_driving_data, daysExpre));
        }
    }

    /**
     * Expects at least two entries from DataUtil: index 0 is the number and index 1 its unit; a
     * shorter list throws IndexOutOfBoundsException.
     */
    private void getDriveTime(long time) {
        ArrayList<String> timeList = DataUtil.dayReportFormatDriveTime(time);
        textTime.setText(timeList.get(0));
        textTimeUnit.setText(timeList.get(1));
    }

    /**
     * A null value leaves the current text in place, so the view can still show a figure from an
     * earlier report.
     */
    private void setValue(TextView view, String value) {
        if (value != null) {
            view.setText(value);
        }
    }
}
