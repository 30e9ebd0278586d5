/*
 * Lays out one day's report as a snapshot card. The cost is shown large in a centered block while
 * the small cost row is made invisible. Time, fuel, mileage, speed and fuel per hundred go into
 * their own labels. The attribute-set constructor inflates, binds and flags the view as created.
 * setReport stores the bean and redraws only when the bean is non-null and that flag is set. Every
 * value passes through getUpOrDown, which skips empty strings so the layout's existing text stays.
 */
package cn.obnotra.iov.app.report;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.report.bean.ReportDayBean;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.util.data.DataUtil;
import cn.cstonline.peldeno3.R;

public class DayViewSnapShot extends LinearLayout {
    @BindView(R.id.report_value_time)
    TextView textTime;
    @BindView(R.id.report_value_mile)
    TextView textMile;
    @BindView(R.id.report_value_speed)
    TextView textSpeed;
    @BindView(R.id.report_value_oil)
    TextView textOil;
    @BindView(R.id.report_value_100)
    TextView text100;
    @BindView(R.id.report_value_cost)
    TextView textPrice;
    @BindView(R.id.report_value_cost_big)
    TextView textPriceBig;
    @BindView(R.id.report_lin_cost_center)
    LinearLayout mLinearCostCenter;
    @BindView(R.id.report_lin_cost)
    LinearLayout mLinearCost;
    @BindView(R.id.report_comment)
    TextView mComment;
    /**
     * Set only by the attribute-set constructor; it stops a redraw on an instance from the
     * one-argument constructor, whose bound fields are null.
     */
    private boolean isCreateView = false;

    private ReportDayBean mReport;
    private Context mContext;

    private enum StateReport {
        medal, noMedal
    }

    private StateReport stateReport;

    public DayViewSnapShot(Context context) {
        super(context);
    }

    public DayViewSnapShot(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        View v = LayoutInflater.from(context).inflate(R.layout.fragment_day_view_snapshot, null);
        // Sizes this LinearLayout itself to wrap content and sets the gravity used to place the
        // inflated child.
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.TOP | Gravity.CENTER);
        ButterKnife.bind(this, v);
        isCreateView = true;
        addView(v);
    }

    public void setReport(ReportDayBean bean) {
        this.mReport = bean;
        // A null bean is still stored in mReport, but nothing is redrawn, so the labels keep the
        // previous report.
        if (bean == null) {
            return;
        }
        if (isCreateView) {
            updateView();
        }
    }

    private void updateView() {
        // Both steps read mReport, which setReport assigns before calling here.
        setNoMedalView();
        setCommonView();
    }

    private void setNoMedalView() {
        ViewUtils.invisible(mLinearCost);
        ViewUtils.visible(mLinearCostCenter);
        // The large label first gets the cost formatted with false. If the true-formatted string
        // is non-empty it overwrites that, so the false form remains only when the true form is
        // empty.
        textPriceBig.setText(DataUtil.formatCost(mReport.price, false));
        getUpOrDown(textPriceBig, DataUtil.formatCost(mReport.price, true));
    }

    private void setCommonView() {
        // Each formatter is called with true; its result replaces the label only when non-empty.
        getUpOrDown(textTime, DataUtil.formatDriveTime(mReport.duration, true));
        getUpOrDown(textOil, DataUtil.formatFuel(mReport.fuel, true));
        getUpOrDown(textMile, DataUtil.formatMile(mReport.mile, true));
        getUpOrDown(textSpeed, DataUtil.formatSpeed(mReport.kmph, true));
        getUpOrDown(text100, DataUtil.formatHundredFuel(mReport.hfuel, true));
    }

    /**
     * MyTextUtils.isEmpty decides; an empty result keeps whatever text the label already had.
     */
    private void getUpOrDown(TextView textView, String str) {
        if (!MyTextUtils.isEmpty(str)) {
            textView.setText(str);
        }
    }

    private String formatTime(long time) {
        int hour = (int) (time / 3600);
        double minute = (time % 3600) / 60.0;
        return (hour == 0 ? "" : hour + "h") + (minute == 0 ? "0min" : (int) minute + "min");
    }
}
