/*
 * Wires the ten annotated view fields of DayViewSnapShot to views found by id, and clears them on
 * unbind. ButterKnife.bind(target, source) builds this class with the inflated layout as source,
 * so each lookup searches that layout. The one-argument constructor instead searches the target
 * view itself. Every lookup is required.
 */
package cn.obnotra.iov.app.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class DayViewSnapShot_ViewBinding implements Unbinder {
  private DayViewSnapShot target;

  @UiThread
  public DayViewSnapShot_ViewBinding(DayViewSnapShot target) {
    // Uses the target view as its own search root.
    this(target, target);
  }

  @UiThread
  public DayViewSnapShot_ViewBinding(DayViewSnapShot target, View source) {
    this.target = target;

    // A missing id or a view of another class makes findRequiredViewAsType throw; the quoted text
    // names the field in the exception message.
    target.textTime = Utils.findRequiredViewAsType(source, R.id.report_value_time, "field 'textTime'", TextView.class);
    target.textMile = Utils.findRequiredViewAsType(source, R.id.report_value_mile, "field 'textMile'", TextView.class);
    target.textSpeed = Utils.findRequiredViewAsType(source, R.id.report_value_speed, "field 'textSpeed'", TextView.class);
    target.textOil = Utils.findRequiredViewAsType(source, R.id.report_value_oil, "field 'textOil'", TextView.class);
    target.text100 = Utils.findRequiredViewAsType(source, R.id.report_value_100, "field 'text100'", TextView.class);
    target.textPrice = Utils.findRequiredViewAsType(source, R.id.report_value_cost, "field 'textPrice'", TextView.class);
    target.textPriceBig = Utils.findRequiredViewAsType(source, R.id.report_value_cost_big, "field 'textPriceBig'", TextView.class);
    target.mLinearCostCenter = Utils.findRequiredViewAsType(source, R.id.report_lin_cost_center, "field 'mLinearCostCenter'", LinearLayout.class);
    target.mLinearCost = Utils.findRequiredViewAsType(source, R.id.report_lin_cost, "field 'mLinearCost'", LinearLayout.class);
    target.mComment = Utils.findRequiredViewAsType(source, R.id.report_comment, "field 'mComment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DayViewSnapShot target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so this binding no longer holds the view even if a
    // later step fails.
    this.target = null;

    target.textTime = null;
    target.textMile = null;
    target.textSpeed = null;
    target.textOil = null;
    target.text100 = null;
    target.textPrice = null;
    target.textPriceBig = null;
    target.mLinearCostCenter = null;
    target.mLinearCost = null;
    target.mComment = null;
  }
}
