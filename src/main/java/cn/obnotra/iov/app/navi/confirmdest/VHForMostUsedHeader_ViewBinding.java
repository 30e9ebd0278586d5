/*
 * Wires a VHForMostUsedHeader to its layout. It finds the edit view and sends debounced clicks on
 * it to editMostUsedLocation; no view is stored in the holder.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class VHForMostUsedHeader_ViewBinding implements Unbinder {
  private VHForMostUsedHeader target;

  /**
   * Held only so that unbind can detach the click listener.
   */
  private View view2131297246;

  @UiThread
  public VHForMostUsedHeader_ViewBinding(final VHForMostUsedHeader target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.edit, "method 'editMostUsedLocation'");
    view2131297246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editMostUsedLocation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The holder has no fields to clear, so target is nulled directly; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297246.setOnClickListener(null);
    view2131297246 = null;
  }
}
