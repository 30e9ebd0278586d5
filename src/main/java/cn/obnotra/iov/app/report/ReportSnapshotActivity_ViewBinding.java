/*
 * Connects ReportSnapshotActivity's fields to the views of its layout and wires the car-report
 * row's click to startReportActivity. unbind clears every field and detaches that click listener.
 * Each lookup is required, so a missing view, or one of the wrong type, throws during
 * construction.
 */
package cn.obnotra.iov.app.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class ReportSnapshotActivity_ViewBinding implements Unbinder {
    private ReportSnapshotActivity target;

    private View carReportView;

    @UiThread
    public ReportSnapshotActivity_ViewBinding(ReportSnapshotActivity target) {
        // Uses the window's decor view as the root for every lookup.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReportSnapshotActivity_ViewBinding(final ReportSnapshotActivity target, View source) {
        this.target = target;

        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.content_scrool_view, "field 'mScrollView'", ScrollView.class);
        target.mMonthCost = Utils.findRequiredViewAsType(source, R.id.month_money_tv, "field 'mMonthCost'", TextView.class);
        target.mMonthTotalMileage = Utils.findRequiredViewAsType(source, R.id.month_total_mileage_tv, "field 'mMonthTotalMileage'", TextView.class);
        target.mMonthFuel = Utils.findRequiredViewAsType(source, R.id.month_fuel_tv, "field 'mMonthFuel'", TextView.class);
        target.mPerMileCost = Utils.findRequiredViewAsType(source, R.id.month_per_mile_cast_tv, "field 'mPerMileCost'", TextView.class);

        View view;
        // The row is looked up once and serves both as the mCarReport field and as the click
        // source; carReportView keeps it so that unbind can remove the listener.
        view = Utils.findRequiredView(source, R.id.car_report, "field 'mCarReport' and method 'startReportActivity'");
        target.mCarReport = Utils.castView(view, R.id.car_report, "field 'mCarReport'", RelativeLayout.class);
        carReportView = view;
        // The debouncing listener drops rapid repeat clicks, so a quick burst of taps starts the
        // screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startReportActivity();
            }
        });

        target.mMonthDate = Utils.findRequiredViewAsType(source, R.id.last_month_report_date, "field 'mMonthDate'", TextView.class);
        target.mDayReport = Utils.findRequiredViewAsType(source, R.id.yesterday_report_date, "field 'mDayReport'", TextView.class);
        target.mDayView = Utils.findRequiredViewAsType(source, R.id.report_day_view, "field 'mDayView'", DayViewSnapShot.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportSnapshotActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mScrollView = null;
        target.mMonthCost = null;
        target.mMonthTotalMileage = null;
        target.mMonthFuel = null;
        target.mPerMileCost = null;
        target.mCarReport = null;
        target.mMonthDate = null;
        target.mDayReport = null;
        target.mDayView = null;

        // Removing the listener drops its reference to the activity, which it holds through
        // target.
        carReportView.setOnClickListener(null);
        carReportView = null;
    }
}
