/*
 * Wires the three views of one list row into a CarCircleListAdapter.ButterknifeViewHolder and
 * later detaches them. The constructor looks up each id under the given row view and casts it,
 * throwing if a view is absent or of the wrong type. unbind clears the holder's fields and may run
 * only once.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;

public class CarCircleListAdapter$ButterknifeViewHolder_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared, so a second unbind
   * throws.
   */
  private CarCircleListAdapter.ButterknifeViewHolder target;

  @UiThread
  public CarCircleListAdapter$ButterknifeViewHolder_ViewBinding(
      CarCircleListAdapter.ButterknifeViewHolder target, View source) {
    this.target = target;

    target.mCircleNameTv = Utils.findRequiredViewAsType(source, R.id.circle_name_tv, "field 'mCircleNameTv'", TextView.class);
    target.mPermissionNameTv = Utils.findRequiredViewAsType(source, R.id.permission_name_tv, "field 'mPermissionNameTv'", TextView.class);
    target.mCircleImg = Utils.findRequiredViewAsType(source, R.id.group_avatar, "field 'mCircleImg'", RoundedImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarCircleListAdapter.ButterknifeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCircleNameTv = null;
    target.mPermissionNameTv = null;
    target.mCircleImg = null;
  }
}
