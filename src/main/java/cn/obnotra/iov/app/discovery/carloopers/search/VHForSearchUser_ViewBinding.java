/*
 * Links VHForSearchUser's four @BindView fields to views in its row, and unlinks them.
 * ButterKnife.bind on the holder creates this object, whose constructor finds each view by id.
 * unbind nulls the fields and is allowed only once.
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

public class VHForSearchUser_ViewBinding implements Unbinder {
  private VHForSearchUser target;

  @UiThread
  public VHForSearchUser_ViewBinding(VHForSearchUser target, View source) {
    this.target = target;

    // IllegalStateException is thrown if the id is missing or the view has another type; the
    // string identifies the field in that error.
    target.typeName = Utils.findRequiredViewAsType(source, R.id.id_typename, "field 'typeName'", TextView.class);
    target.listLayout = Utils.findRequiredViewAsType(source, R.id.id_list_layout, "field 'listLayout'", LinearLayout.class);
    target.moreLayout = Utils.findRequiredViewAsType(source, R.id.search_more_item, "field 'moreLayout'", RelativeLayout.class);
    target.moreName = Utils.findRequiredViewAsType(source, R.id.id_more_tv, "field 'moreName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VHForSearchUser target = this.target;
    // A repeat unbind fails here, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeName = null;
    target.listLayout = null;
    target.moreLayout = null;
    target.moreName = null;
  }
}
