/*
 * Binds the single fault-list ListView of a PublicFaultCodeActivity on construction and clears it
 * on unbind. The lookup throws if the layout has no view with that id, and a second unbind throws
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

public class PublicFaultCodeActivity_ViewBinding implements Unbinder {
  private PublicFaultCodeActivity target;

  @UiThread
  public PublicFaultCodeActivity_ViewBinding(PublicFaultCodeActivity target) {
    // Searches the whole window, starting from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicFaultCodeActivity_ViewBinding(PublicFaultCodeActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.public_fault_list, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicFaultCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
