/*
 * Connects CarAppListActivity to its views. It looks up the recycler view and the main layout by
 * id, assigns them to the activity's fields, and routes taps on the header's right title to
 * selectedCity. unbind reverses all of this and may be called only once.
 */
package cn.obnotra.iov.app.applicationopen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class CarAppListActivity_ViewBinding implements Unbinder {
  private CarAppListActivity target;

  private View viewHeaderRightTitle;

  @UiThread
  public CarAppListActivity_ViewBinding(CarAppListActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarAppListActivity_ViewBinding(final CarAppListActivity target, View source) {
    this.target = target;

    View view;
    target.mAppsRecyclerView = Utils.findRequiredViewAsType(source, R.id.app_list_recyclerView, "field 'mAppsRecyclerView'", PullToRefreshRecyclerView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    // This is a required lookup: if the layout lacks this id, binding fails inside
    // ButterKnife.bind.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'selectedCity'");
    viewHeaderRightTitle = view;
    // DebouncingOnClickListener ignores rapid repeat taps, so a quick double tap does not open the
    // city picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectedCity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarAppListActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAppsRecyclerView = null;
    target.mMainLayout = null;

    viewHeaderRightTitle.setOnClickListener(null);
    viewHeaderRightTitle = null;
  }
}
