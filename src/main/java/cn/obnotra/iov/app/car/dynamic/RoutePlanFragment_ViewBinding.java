/*
 * Connects the views of RoutePlanFragment to its fields in the constructor and disconnects them in
 * unbind. The findRequired calls throw when an id is missing from the source view or has the wrong
 * type, and the quoted field text goes into the error. Only the info area gets a click handler,
 * and it calls target.onClick.
 */
package cn.obnotra.iov.app.car.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.cstonline.peldeno3.R;

/**
 * Binds the route's time and distance, the navigation area (click: onClick), its shadow and the
 * traffic switch of RoutePlanFragment.
 */
public class RoutePlanFragment_ViewBinding implements Unbinder {
  private RoutePlanFragment target;

  /**
   * This is kept only so that unbind can take the click listener off again.
   */
  private View mInfoAreaView;

  @UiThread
  public RoutePlanFragment_ViewBinding(final RoutePlanFragment target, View source) {
    this.target = target;

    View view;
    target.mRoutePlanTime = Utils.findRequiredViewAsType(source, R.id.route_plan_time, "field 'mRoutePlanTime'", TextView.class);
    target.mRoutePlanDistance = Utils.findRequiredViewAsType(source, R.id.route_plan_distance, "field 'mRoutePlanDistance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.route_plan_infoArea, "field 'mNavLayout' and method 'onClick'");
    target.mNavLayout = Utils.castView(view, R.id.route_plan_infoArea, "field 'mNavLayout'", LinearLayout.class);
    mInfoAreaView = view;
    // The debouncing listener swallows a rapid repeat click, so onClick does not run twice for one
    // double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mShadowView = Utils.findRequiredViewAsType(source, R.id.infoArea_shadow_view, "field 'mShadowView'", ImageView.class);
    target.mMapTrafficSwitchButton = Utils.findRequiredViewAsType(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'", MapTrafficSwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoutePlanFragment target = this.target;
    // A second unbind throws. Because the target is nulled first, the fields are cleared exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRoutePlanTime = null;
    target.mRoutePlanDistance = null;
    target.mNavLayout = null;
    target.mShadowView = null;
    target.mMapTrafficSwitchButton = null;

    // Removing the listener drops the captured fragment reference, so the view no longer keeps the
    // fragment alive.
    mInfoAreaView.setOnClickListener(null);
    mInfoAreaView = null;
  }
}
