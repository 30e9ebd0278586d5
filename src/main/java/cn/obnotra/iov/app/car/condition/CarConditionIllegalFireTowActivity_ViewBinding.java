/*
 * Binds and releases the six views of the illegal-fire and tow screen. The constructors find each
 * view by id under a root view, which is the window's decor view by default, and assign it to the
 * matching field of the activity. unbind clears the binding and sets those fields to null, and it
 * throws if called a second time. Because the activity null-checks mSummaryDescript, mDivideLine,
 * mParameterValue01 and mParameterValue02, its setters do nothing after unbind.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarConditionIllegalFireTowActivity_ViewBinding implements Unbinder {
    private CarConditionIllegalFireTowActivity target;

    @UiThread
    public CarConditionIllegalFireTowActivity_ViewBinding(CarConditionIllegalFireTowActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarConditionIllegalFireTowActivity_ViewBinding(CarConditionIllegalFireTowActivity target, View source) {
        this.target = target;

        target.mSummaryDescript = Utils.findRequiredViewAsType(source, R.id.summary_descript, "field 'mSummaryDescript'", TextView.class);
        // The divider is looked up as a plain View, so no type check is applied to it.
        target.mDivideLine = Utils.findRequiredView(source, R.id.divide_line, "field 'mDivideLine'");
        target.mParameterTitle01 = Utils.findRequiredViewAsType(source, R.id.parameter_title_01, "field 'mParameterTitle01'", TextView.class);
        target.mParameterValue01 = Utils.findRequiredViewAsType(source, R.id.parameter_value_01, "field 'mParameterValue01'", TextView.class);
        target.mParameterTitle02 = Utils.findRequiredViewAsType(source, R.id.parameter_title_02, "field 'mParameterTitle02'", TextView.class);
        target.mParameterValue02 = Utils.findRequiredViewAsType(source, R.id.parameter_value_02, "field 'mParameterValue02'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarConditionIllegalFireTowActivity target = this.target;
        // target is read and cleared before the fields are released, so a second call finds null
        // and throws.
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
