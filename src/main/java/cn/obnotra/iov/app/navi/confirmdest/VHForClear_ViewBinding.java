/*
 * Attaches a VHForClear to its layout. It finds the clear and cannot-clear views and stores them
 * in the holder's fields. Debounced clicks on the clear view go to onClear, and unbind undoes all
 * of this.
 */
package cn.obnotra.iov.app.navi.confirmdest;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class VHForClear_ViewBinding implements Unbinder {
  private VHForClear target;

  /**
   * Kept so that unbind can still remove the click listener from the clear view after the holder's
   * fields are nulled.
   */
  private View view2131296944;

  @UiThread
  public VHForClear_ViewBinding(final VHForClear target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.clear, "field 'mClear' and method 'onClear'");
    target.mClear = view;
    view2131296944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear();
      }
    });
    target.mNotClear = Utils.findRequiredView(source, R.id.cannot_clear, "field 'mNotClear'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VHForClear target = this.target;
    // target is nulled on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClear = null;
    target.mNotClear = null;

    view2131296944.setOnClickListener(null);
    view2131296944 = null;
  }
}
