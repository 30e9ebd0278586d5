/*
 * Binds five views of a CarConditionFaultActivity by resource id: the cause, effect and advice
 * texts, the public-service layout and its list. unbind clears them again. The one-argument
 * constructor searches the activity window's decor view, so the content view must be set first.
 * unbind is allowed once, since a second call finds target null and throws.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarConditionFaultActivity_ViewBinding implements Unbinder {
  private CarConditionFaultActivity target;

  @UiThread
  public CarConditionFaultActivity_ViewBinding(CarConditionFaultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarConditionFaultActivity_ViewBinding(CarConditionFaultActivity target, View source) {
    this.target = target;

    // Each lookup fails at bind time if its id is missing from source or the view has the wrong
    // class. The quoted text names the field in that failure.
    target.faultCause = Utils.findRequiredViewAsType(source, R.id.fault_cause, "field 'faultCause'", TextView.class);
    target.faultEffect = Utils.findRequiredViewAsType(source, R.id.fault_effect, "field 'faultEffect'", TextView.class);
    target.faultAdvice = Utils.findRequiredViewAsType(source, R.id.fault_advice, "field 'faultAdvice'", TextView.class);
    target.mPublicLayout = Utils.findRequiredViewAsType(source, R.id.car_condition_fault_public_layout, "field 'mPublicLayout'", ViewGroup.class);
    target.mPublicListView = Utils.findRequiredViewAsType(source, R.id.car_condition_fault_list_view, "field 'mPublicListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarConditionFaultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields so that any repeated unbind call throws.
    this.target = null;

    // Nulling the fields drops the activity's references to the bound views.
    target.faultCause = null;
    target.faultEffect = null;
    target.faultAdvice = null;
    target.mPublicLayout = null;
    target.mPublicListView = null;
  }
}
