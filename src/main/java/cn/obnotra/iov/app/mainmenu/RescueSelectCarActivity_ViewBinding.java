/*
 * Connects RescueSelectCarActivity's list field to its layout. Construction looks up the list by
 * id, and unbind clears the field, throwing if it is called a second time.
 */
package cn.obnotra.iov.app.mainmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class RescueSelectCarActivity_ViewBinding implements Unbinder {
  private RescueSelectCarActivity target;

  @UiThread
  public RescueSelectCarActivity_ViewBinding(RescueSelectCarActivity target) {
    // The decor view holds the whole window content, so this finds the list only once
    // setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RescueSelectCarActivity_ViewBinding(RescueSelectCarActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.select_car_list, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RescueSelectCarActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
