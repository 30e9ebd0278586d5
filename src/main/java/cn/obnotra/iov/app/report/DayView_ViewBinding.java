/*
 * Wires the fourteen annotated view fields of DayView to views found by id, and clears them again
 * on unbind. DayView's constructor calls ButterKnife.bind(this, v), which builds this class with
 * the inflated layout as source. Each lookup therefore searches that layout and not the outer
 * RelativeLayout. The one-argument constructor searches the target view itself. Every lookup is
 * required, so renaming an id or changing a view's class in the layout breaks binding when DayView
 * is built.
 */
package cn.obnotra.iov.app.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class DayView_ViewBinding implements Unbinder {
  private DayView target;

  @UiThread
  public DayView_ViewBinding(DayView target) {
    // Uses the target view as its own search root.
    this(target, target);
  }

  @UiThread
  public DayView_ViewBinding(DayView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not of the given class,
    // naming the quoted field in the message.
    target.textTime = Utils.findRequiredViewAsType(source, R.id.report_value_time, "field 'textTime'", TextView.class);
    target.textMile = Utils.findRequiredViewAsType(source, R.id.report_value_mile, "field 'textMile'", TextView.class);
    target.textSpeed = Utils.findRequiredViewAsType(source, R.id.report_value_speed, "field 'textSpeed'", TextView.class);
    target.textOil = Utils.findRequiredViewAsType(source, R.id.report_value_oil, "field 'textOil'", TextView.class);
    target.textOil100 = Utils.findRequiredViewAsType(source, R.id.report_value_100, "field 'textOil100'", TextView.class);
    target.textPrice = Utils.findRequiredViewAsType(source, R.id.report_value_cost, "field 'textPrice'", TextView.class);
    target.topDateLayout = Utils.findRequiredViewAsType(source, R.id.day_view_top_date, "field 'topDateLayout'", LinearLayout.class);
    target.topDateText = Utils.findRequiredViewAsType(source, R.id.top_date, "field 'topDateText'", TextView.class);
    target.topWeek = Utils.findRequiredViewAsType(source, R.id.top_week, "field 'topWeek'", TextView.class);
    target.drivingDataLayout = Utils.findRequiredViewAsType(source, R.id.day_view_driving_data, "field 'drivingDataLayout'", LinearLayout.class);
    // The no-data panel must be a RelativeLayout to match the field type; the other containers
    // must be LinearLayouts.
    target.emptyDrivingDataLayout = Utils.findRequiredViewAsType(source, R.id.day_view_no_driving_data, "field 'emptyDrivingDataLayout'", RelativeLayout.class);
    target.emptyDrivingDataDateDay = Utils.findRequiredViewAsType(source, R.id.no_driving_data_date, "field 'emptyDrivingDataDateDay'", TextView.class);
    target.emptyDrivingDataDescription = Utils.findRequiredViewAsType(source, R.id.no_driving_data_description, "field 'emptyDrivingDataDescription'", TextView.class);
    target.textTimeUnit = Utils.findRequiredViewAsType(source, R.id.drive_time_unit, "field 'textTimeUnit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DayView target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so the binding stops referring to the view.
    this.target = null;

    // Nulls every field set in the constructor, so no bound field keeps a child view after
    // unbinding.
    target.textTime = null;
    target.textMile = null;
    target.textSpeed = null;
    target.textOil = null;
    target.textOil100 = null;
    target.textPrice = null;
    target.topDateLayout = null;
    target.topDateText = null;
    target.topWeek = null;
    target.drivingDataLayout = null;
    target.emptyDrivingDataLayout = null;
    target.emptyDrivingDataDateDay = null;
    target.emptyDrivingDataDescription = null;
    target.textTimeUnit = null;
  }
}
