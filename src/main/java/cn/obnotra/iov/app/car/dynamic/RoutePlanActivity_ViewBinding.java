/*
 * Binds RoutePlanActivity's two mode buttons into its fields and sends their clicks to
 * onWalkingClick and onDrivingClick. Each button is found once, cast to Button for its field, and
 * kept in a view field so unbind can detach its listener. The one-argument constructor searches
 * the window's decor view, so it should run after setContentView. A second unbind fails because
 * the target reference has already been cleared.
 */
package cn.obnotra.iov.app.car.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class RoutePlanActivity_ViewBinding implements Unbinder {
  private RoutePlanActivity target;

  private View view2131299635;

  private View view2131297229;

  @UiThread
  public RoutePlanActivity_ViewBinding(RoutePlanActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoutePlanActivity_ViewBinding(final RoutePlanActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.walking_btn, "field 'mWalkingBtn' and method 'onWalkingClick'");
    // castView fails with an exception naming the field if the view at this id is not a Button.
    target.mWalkingBtn = Utils.castView(view, R.id.walking_btn, "field 'mWalkingBtn'", Button.class);
    view2131299635 = view;
    // Debounced, so a rapid double tap calls onWalkingClick once; that method's own check for an
    // already-selected button also covers repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWalkingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.driving_btn, "field 'mDrivingBtn' and method 'onDrivingClick'");
    target.mDrivingBtn = Utils.castView(view, R.id.driving_btn, "field 'mDrivingBtn'", Button.class);
    view2131297229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDrivingClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RoutePlanActivity target = this.target;
    // The target is cleared before anything else is released, so a repeated unbind stops at this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWalkingBtn = null;
    target.mDrivingBtn = null;

    view2131299635.setOnClickListener(null);
    view2131299635 = null;
    view2131297229.setOnClickListener(null);
    view2131297229 = null;
  }
}
