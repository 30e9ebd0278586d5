/*
 * Binds and releases the six views that CarConditionCrashIllegalOpenDoorActivity reads through its
 * @BindView fields. The constructor looks up each id in a source view, the activity's decor view
 * by default, and fails if a required view is missing or has the wrong type. unbind nulls the
 * fields and refuses a second call.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarConditionCrashIllegalOpenDoorActivity_ViewBinding implements Unbinder {
  private CarConditionCrashIllegalOpenDoorActivity target;

  @UiThread
  public CarConditionCrashIllegalOpenDoorActivity_ViewBinding(
      CarConditionCrashIllegalOpenDoorActivity target) {
    // Uses the window's decor view as the lookup root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarConditionCrashIllegalOpenDoorActivity_ViewBinding(
      CarConditionCrashIllegalOpenDoorActivity target, View source) {
    this.target = target;

    target.mSummaryDescript =
        Utils.findRequiredViewAsType(source, R.id.summary_descript, "field 'mSummaryDescript'",
            TextView.class);
    target.mDivideLine = Utils.findRequiredView(source, R.id.divide_line, "field 'mDivideLine'");
    target.mParameterTitle01 =
        Utils.findRequiredViewAsType(source, R.id.parameter_title_01, "field 'mParameterTitle01'",
            TextView.class);
    target.mParameterValue01 =
        Utils.findRequiredViewAsType(source, R.id.parameter_value_01, "field 'mParameterValue01'",
            TextView.class);
    target.mParameterTitle02 =
        Utils.findRequiredViewAsType(source, R.id.parameter_title_02, "field 'mParameterTitle02'",
            TextView.class);
    target.mParameterValue02 =
        Utils.findRequiredViewAsType(source, R.id.parameter_value_02, "field 'mParameterValue02'",
            TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarConditionCrashIllegalOpenDoorActivity target = this.target;
    // target also serves as the bound flag: once it is null, another unbind throws
    // IllegalStateException instead of clearing again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mSummaryDescript = null;
    target.mDivideLine = null;
    target.mParameterTitle01 = null;
    target.mParameterValue01 = null;
    target.mParameterTitle02 = null;
    target.mParameterValue02 = null;
  }
}
