/*
 * Connects a VHForDestLoc to its layout by finding the name TextView and storing it in mNameTv.
 * unbind nulls that field and throws on a second call.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class VHForDestLoc_ViewBinding implements Unbinder {
  private VHForDestLoc target;

  @UiThread
  public VHForDestLoc_ViewBinding(VHForDestLoc target, View source) {
    this.target = target;

    // Throws here if the layout lacks the id or the view found is not a TextView.
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'mNameTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VHForDestLoc target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameTv = null;
  }
}
