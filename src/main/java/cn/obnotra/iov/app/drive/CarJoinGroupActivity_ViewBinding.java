/*
 * Binds the list and content-layout views of a CarJoinGroupActivity by id and clears them again on
 * unbind. The one-argument constructor searches the activity window's decor view.
 * findRequiredViewAsType fails if a view is missing or has another type.
 */
package cn.obnotra.iov.app.drive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class CarJoinGroupActivity_ViewBinding implements Unbinder {
  private CarJoinGroupActivity target;

  @UiThread
  public CarJoinGroupActivity_ViewBinding(CarJoinGroupActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarJoinGroupActivity_ViewBinding(CarJoinGroupActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.groups_list, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
    target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarJoinGroupActivity target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mContentLayout = null;
  }
}
