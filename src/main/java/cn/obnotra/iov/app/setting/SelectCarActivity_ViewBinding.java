/*
 * Binds SelectCarActivity's list view field to the required select_car_list view under a root,
 * checking its type, and clears that field in unbind.
 */
package cn.obnotra.iov.app.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class SelectCarActivity_ViewBinding implements Unbinder {
  private SelectCarActivity target;

  @UiThread
  public SelectCarActivity_ViewBinding(SelectCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCarActivity_ViewBinding(SelectCarActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.select_car_list, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this, target is null, so a second unbind throws at the check above.
    this.target = null;

    target.mListView = null;
  }
}
