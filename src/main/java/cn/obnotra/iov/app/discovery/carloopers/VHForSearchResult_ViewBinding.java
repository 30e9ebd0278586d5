/*
 * Connects a VHForSearchResult to its row layout by finding the "more" layout and text by id and
 * type, throwing if either is missing. unbind nulls both fields and throws if it is called a
 * second time.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class VHForSearchResult_ViewBinding implements Unbinder {
  private VHForSearchResult target;

  @UiThread
  public VHForSearchResult_ViewBinding(VHForSearchResult target, View source) {
    this.target = target;

    target.mMoreLayout = Utils.findRequiredViewAsType(source, R.id.search_more_item, "field 'mMoreLayout'", RelativeLayout.class);
    target.mMoreTv = Utils.findRequiredViewAsType(source, R.id.id_more_tv, "field 'mMoreTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VHForSearchResult target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoreLayout = null;
    target.mMoreTv = null;
  }
}
