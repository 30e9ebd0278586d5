/*
 * Looks up the index row's required TextView and assigns it to the holder. unbind clears it and
 * throws if called a second time.
 */
package cn.obnotra.iov.app.mainmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class ContactIndexHolder_ViewBinding implements Unbinder {
  private ContactIndexHolder target;

  @UiThread
  public ContactIndexHolder_ViewBinding(ContactIndexHolder target, View source) {
    this.target = target;

    target.mIndexTv = Utils.findRequiredViewAsType(source, R.id.menu_right_list_header_tv, "field 'mIndexTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactIndexHolder target = this.target;
    // Clearing target first means a second unbind call fails fast instead of writing to a holder
    // that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndexTv = null;
  }
}
