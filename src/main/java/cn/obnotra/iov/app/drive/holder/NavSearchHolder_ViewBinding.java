/*
 * Binds NavSearchHolder's mSearchTv to the required TextView in source, throwing if it is missing
 * or of another type. unbind clears the field and then the target, so a second unbind throws.
 */
package cn.obnotra.iov.app.drive.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class NavSearchHolder_ViewBinding implements Unbinder {
  private NavSearchHolder target;

  @UiThread
  public NavSearchHolder_ViewBinding(NavSearchHolder target, View source) {
    this.target = target;

    target.mSearchTv = Utils.findRequiredViewAsType(source, R.id.nav_search_tv, "field 'mSearchTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavSearchHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSearchTv = null;

    this.target = null;
  }
}
