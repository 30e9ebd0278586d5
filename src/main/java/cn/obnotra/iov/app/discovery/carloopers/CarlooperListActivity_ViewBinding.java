/*
 * Connects the list screen's recycler view and content layout from the activity's window (or a
 * given root) into its fields, and nulls them again in unbind, which works only once.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class CarlooperListActivity_ViewBinding implements Unbinder {
  private CarlooperListActivity target;

  @UiThread
  public CarlooperListActivity_ViewBinding(CarlooperListActivity target) {
    // The decor view is the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarlooperListActivity_ViewBinding(CarlooperListActivity target, View source) {
    this.target = target;

    target.mPullRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recycler, "field 'mPullRecyclerView'", PullToRefreshRecyclerView.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'contentLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarlooperListActivity target = this.target;
    // A second unbind throws rather than silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRecyclerView = null;
    target.contentLayout = null;
  }
}
