/*
 * Fills and clears the three view fields of a VHForDestination: the constructor looks each one up
 * by id under the row's view, and unbind nulls them. No listeners are set here, because bindData
 * attaches them on every bind.
 */
package cn.obnotra.iov.app.home.team;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class VHForDestination_ViewBinding implements Unbinder {
  private VHForDestination target;

  @UiThread
  public VHForDestination_ViewBinding(VHForDestination target, View source) {
    this.target = target;

    target.mAddPathLocation = Utils.findRequiredViewAsType(source, R.id.add_path_location_tv, "field 'mAddPathLocation'", TextView.class);
    target.mDestinationTv = Utils.findRequiredViewAsType(source, R.id.destination_tv, "field 'mDestinationTv'", TextView.class);
    target.mClearAllTv = Utils.findRequiredViewAsType(source, R.id.clear_all_tv, "field 'mClearAllTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VHForDestination target = this.target;
    // Because target is nulled first, a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAddPathLocation = null;
    target.mDestinationTv = null;
    target.mClearAllTv = null;
  }
}
