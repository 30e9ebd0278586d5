/*
 * Every view is looked up by id once, in the constructor, and a debounced click on the map area
 * calls clickMap on the fragment. The binding keeps the fragment and the clickable view so that
 * unbind can null each field and detach that listener. Unbinding works only once.
 */
package cn.obnotra.iov.app.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.applicationopen.widget.drag.MainRecyclerView;
import cn.obnotra.iov.app.car.dynamic.MapDetailFunctionView;
import cn.obnotra.iov.app.home.map.HomeMapTitleLayout;
import cn.obnotra.iov.app.home.map.MapParentRelativeLayout;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.app.widget.MainTipView;
import cn.cstonline.peldeno3.R;

/**
 * ButterKnife binding: the constructor fills PeldenoMenuFragment's view fields from source, and
 * unbind clears them and the map click listener.
 */
public class PeldenoMenuFragment_ViewBinding implements Unbinder {
  private PeldenoMenuFragment target;

  /**
   * Kept only so unbind can remove the click listener from the same view.
   */
  private View homeMapClickView;

  @UiThread
  public PeldenoMenuFragment_ViewBinding(final PeldenoMenuFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent from source,
    // naming the quoted field in the message; a view of the wrong type fails the cast.
    target.mMapTitleLayout = Utils.findRequiredViewAsType(source, R.id.home_map_title, "field 'mMapTitleLayout'", HomeMapTitleLayout.class);
    target.mHomeListLv = Utils.findRequiredViewAsType(source, R.id.home_list_lv, "field 'mHomeListLv'", MainRecyclerView.class);
    target.mHomeMapLayout = Utils.findRequiredViewAsType(source, R.id.home_main_map, "field 'mHomeMapLayout'", LinearLayout.class);
    View view;
    // One lookup serves both the field and the click method, which is why the description names
    // both.
    view = Utils.findRequiredView(source, R.id.home_main_map_click, "field 'mHomeMapClickLayout' and method 'clickMap'");
    target.mHomeMapClickLayout = Utils.castView(view, R.id.home_main_map_click, "field 'mHomeMapClickLayout'", MapParentRelativeLayout.class);
    homeMapClickView = view;
    // DebouncingOnClickListener ignores a click that arrives too soon after another, so a double
    // tap does not run clickMap twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMap();
      }
    });
    // These three are typed as plain View, so no cast is applied.
    target.mNoScreenLayout = Utils.findRequiredView(source, R.id.home_map_no_screen_layout, "field 'mNoScreenLayout'");
    target.mAllScreenLayout = Utils.findRequiredView(source, R.id.home_map_all_screen_layout, "field 'mAllScreenLayout'");
    target.mAppLayout = Utils.findRequiredView(source, R.id.car_app_layout, "field 'mAppLayout'");
    target.mHeaderTitleLoading = Utils.findRequiredViewAsType(source, R.id.header_title_loading, "field 'mHeaderTitleLoading'", ProgressBar.class);
    target.mKplayBar = Utils.findRequiredViewAsType(source, R.id.home_kplay_bar_layout, "field 'mKplayBar'", KplayBarLayout.class);
    target.mFunctionView = Utils.findRequiredViewAsType(source, R.id.function_layout, "field 'mFunctionView'", MapDetailFunctionView.class);
    target.mNotifyLayout = Utils.findRequiredViewAsType(source, R.id.notify_layout, "field 'mNotifyLayout'", RelativeLayout.class);
    target.mMainTipView = Utils.findRequiredViewAsType(source, R.id.main_tip, "field 'mMainTipView'", MainTipView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PeldenoMenuFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so the check above catches any repeated call.
    this.target = null;

    target.mMapTitleLayout = null;
    target.mHomeListLv = null;
    target.mHomeMapLayout = null;
    target.mHomeMapClickLayout = null;
    target.mNoScreenLayout = null;
    target.mAllScreenLayout = null;
    target.mAppLayout = null;
    target.mHeaderTitleLoading = null;
    target.mKplayBar = null;
    target.mFunctionView = null;
    target.mNotifyLayout = null;
    target.mMainTipView = null;

    // Detaching the listener drops the anonymous class's reference back to the fragment held by
    // the view.
    homeMapClickView.setOnClickListener(null);
    homeMapClickView = null;
  }
}
