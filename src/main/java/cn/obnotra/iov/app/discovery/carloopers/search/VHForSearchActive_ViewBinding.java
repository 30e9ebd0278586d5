/*
 * Finds the four views of the activity-section holder by id in its item view and stores them in
 * its fields. unbind nulls those fields once and throws on a second call. No click listeners are
 * set here.
 */
package cn.obnotra.iov.app.discovery.carloopers.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class VHForSearchActive_ViewBinding implements Unbinder {
  private VHForSearchActive target;

  @UiThread
  public VHForSearchActive_ViewBinding(VHForSearchActive target, View source) {
    this.target = target;

    target.typeName = Utils.findRequiredViewAsType(source, R.id.id_typename, "field 'typeName'", TextView.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.id_list_layout, "field 'listLayout'", LinearLayout.class);
    target.moreLayout = Utils.findRequiredViewAsType(source, R.id.search_more_item, "field 'moreLayout'", RelativeLayout.class);
    target.moreName = Utils.findRequiredViewAsType(source, R.id.id_more_tv, "field 'moreName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VHForSearchActive target = this.target;
    // A second call to unbind fails here because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeName = null;
    target.listLayout = null;
    target.moreLayout = null;
    target.moreName = null;
  }
}
