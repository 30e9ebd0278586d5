/*
 * Looks up the remove link, address text and icon of a VHForPathLocation under the row's view and
 * stores them in its fields; unbind nulls them again. Each lookup throws if its id is missing or
 * the view has a different type.
 */
package cn.obnotra.iov.app.home.team;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class VHForPathLocation_ViewBinding implements Unbinder {
  private VHForPathLocation target;

  @UiThread
  public VHForPathLocation_ViewBinding(VHForPathLocation target, View source) {
    this.target = target;

    target.mRemovePathLocation = Utils.findRequiredViewAsType(source, R.id.remove_path_location_tv, "field 'mRemovePathLocation'", TextView.class);
    target.mPathLocationTv = Utils.findRequiredViewAsType(source, R.id.path_location_tv, "field 'mPathLocationTv'", TextView.class);
    target.mPathIcon = Utils.findRequiredViewAsType(source, R.id.path_location_icon, "field 'mPathIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VHForPathLocation target = this.target;
    // Fails on a second call, because the first call cleared target before nulling the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRemovePathLocation = null;
    target.mPathLocationTv = null;
    target.mPathIcon = null;
  }
}
