/*
 * Binds AppStoreControl's recycler view and add-car layout by id and sends layout clicks to
 * goAddCar through a debouncing listener. unbind nulls both fields and the listener, and throws if
 * called twice.
 */
package cn.obnotra.iov.app.home.map;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.applicationopen.widget.drag.DragRecyclerView;
import cn.cstonline.peldeno3.R;

public class AppStoreControl_ViewBinding implements Unbinder {
  private AppStoreControl target;

  private View view2131297714;

  @UiThread
  public AppStoreControl_ViewBinding(final AppStoreControl target, View source) {
    this.target = target;

    View view;
    // Also checks that the view is a DragRecyclerView and fails binding if it isn't.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.car_app_recyclerview, "field 'mRecyclerView'", DragRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.home_map_app_store_layout, "field 'mAppLayout' and method 'goAddCar'");
    target.mAppLayout = view;
    // Kept so unbind can remove the click listener.
    view2131297714 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goAddCar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AppStoreControl target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mAppLayout = null;

    view2131297714.setOnClickListener(null);
    view2131297714 = null;
  }
}
