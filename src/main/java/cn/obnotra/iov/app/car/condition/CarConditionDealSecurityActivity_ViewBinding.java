/*
 * Binds CarConditionDealSecurityActivity's six annotated view fields by id and clears them again
 * on unbind. The one-argument constructor searches the activity's window decor view, and the
 * two-argument one searches any given view. Each lookup is required, so a missing id or wrong view
 * type fails at bind time with the field name in the message.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarConditionDealSecurityActivity_ViewBinding implements Unbinder {
  private CarConditionDealSecurityActivity target;

  @UiThread
  public CarConditionDealSecurityActivity_ViewBinding(CarConditionDealSecurityActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarConditionDealSecurityActivity_ViewBinding(CarConditionDealSecurityActivity target,
      View source) {
    this.target = target;

    target.mSummaryDescript = Utils.findRequiredViewAsType(source, R.id.summary_descript, "field 'mSummaryDescript'", TextView.class);
    target.mDivideLine = Utils.findRequiredView(source, R.id.divide_line, "field 'mDivideLine'");
    target.mParameterTitle01 = Utils.findRequiredViewAsType(source, R.id.parameter_title_01, "field 'mParameterTitle01'", TextView.class);
    target.mParameterValue01 = Utils.findRequiredViewAsType(source, R.id.parameter_value_01, "field 'mParameterValue01'", TextView.class);
    target.mParameterTitle02 = Utils.findRequiredViewAsType(source, R.id.parameter_title_02, "field 'mParameterTitle02'", TextView.class);
    target.mParameterValue02 = Utils.findRequiredViewAsType(source, R.id.parameter_value_02, "field 'mParameterValue02'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // unbind may run only once: it drops the target reference first, so a second call finds it
    // null and throws.
    CarConditionDealSecurityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSummaryDescript = null;
    target.mDivideLine = null;
    target.mParameterTitle01 = null;
    target.mParameterValue01 = null;
    target.mParameterTitle02 = null;
    target.mParameterValue02 = null;
  }
}
