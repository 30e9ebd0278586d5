/*
 * Binds the single car-list ListView of a PublicSelectCarActivity on construction and clears it on
 * unbind. The lookup throws if the layout has no view with that id, and a second unbind throws
 * because target is already null.
 */
package cn.obnotra.iov.app.publics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class PublicSelectCarActivity_ViewBinding implements Unbinder {
  private PublicSelectCarActivity target;

  @UiThread
  public PublicSelectCarActivity_ViewBinding(PublicSelectCarActivity target) {
    // Searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicSelectCarActivity_ViewBinding(PublicSelectCarActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.select_car_list, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicSelectCarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
