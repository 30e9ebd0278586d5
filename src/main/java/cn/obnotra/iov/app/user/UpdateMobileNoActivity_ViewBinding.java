/*
 * Connects the confirm button of UpdateMobileNoActivity to onConfirmBtn; no fields are bound. The
 * button is found in the activity's decor view and must exist. unbind detaches its listener and
 * throws IllegalStateException on a second call.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class UpdateMobileNoActivity_ViewBinding implements Unbinder {
  private UpdateMobileNoActivity target;

  private View view2131299484;

  @UiThread
  public UpdateMobileNoActivity_ViewBinding(UpdateMobileNoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateMobileNoActivity_ViewBinding(final UpdateMobileNoActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.update_mobileNo_bind_btn, "method 'onConfirmBtn'");
    view2131299484 = view;
    // The debouncing listener drops a repeat click that arrives too soon, so one tap runs
    // onConfirmBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateMobileNoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131299484.setOnClickListener(null);
    view2131299484 = null;
  }
}
