/*
 * Attaches CityHolder's address text view and top divider from a row view, and detaches them once
 * in unbind.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CityHolder_ViewBinding implements Unbinder {
  private CityHolder target;

  @UiThread
  public CityHolder_ViewBinding(CityHolder target, View source) {
    this.target = target;

    target.addrTv = Utils.findRequiredViewAsType(source, R.id.tv_addr, "field 'addrTv'", TextView.class);
    // The divider is only needed as a plain View, so no type cast is checked for it.
    target.topLine = Utils.findRequiredView(source, R.id.top_horizontal_line, "field 'topLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CityHolder target = this.target;
    // Unbinding twice throws, since the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addrTv = null;
    target.topLine = null;
  }
}
