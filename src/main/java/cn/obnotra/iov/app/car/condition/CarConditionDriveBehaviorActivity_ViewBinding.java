/*
 * Binds the prompt TextView of a CarConditionDriveBehaviorActivity by id and clears it on unbind.
 * The one-argument constructor searches the activity's decor view. A second unbind throws because
 * target is already null.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarConditionDriveBehaviorActivity_ViewBinding implements Unbinder {
  private CarConditionDriveBehaviorActivity target;

  @UiThread
  public CarConditionDriveBehaviorActivity_ViewBinding(
      CarConditionDriveBehaviorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarConditionDriveBehaviorActivity_ViewBinding(CarConditionDriveBehaviorActivity target,
      View source) {
    this.target = target;

    // Fails at bind time if the id is missing or the view is not a TextView.
    target.mResultPromptTv = Utils.findRequiredViewAsType(source, R.id.car_checked_item_prompt_tv, "field 'mResultPromptTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarConditionDriveBehaviorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first so that a repeated unbind fails instead of running twice.
    this.target = null;

    target.mResultPromptTv = null;
  }
}
