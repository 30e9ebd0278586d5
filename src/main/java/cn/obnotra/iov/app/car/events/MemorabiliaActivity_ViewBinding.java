/*
 * Looks up the activity's three required views by id and writes them into its package-visible
 * fields, which is why those fields cannot be private. unbind sets them back to null.
 */
package cn.obnotra.iov.app.car.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class MemorabiliaActivity_ViewBinding implements Unbinder {
  private MemorabiliaActivity target;

  @UiThread
  public MemorabiliaActivity_ViewBinding(MemorabiliaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemorabiliaActivity_ViewBinding(MemorabiliaActivity target, View source) {
    this.target = target;

    // If the id is missing or the view has a different type, this throws an exception that names
    // the field.
    target.listView = Utils.findRequiredViewAsType(source, R.id.car_account_list_lv, "field 'listView'", PullToRefreshRecyclerView.class);
    target.mMainReLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainReLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemorabiliaActivity target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.mMainReLayout = null;
    target.mDataLayout = null;
  }
}
