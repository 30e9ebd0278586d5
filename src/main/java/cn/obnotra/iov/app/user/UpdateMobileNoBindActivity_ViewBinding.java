/*
 * Connects UpdateMobileNoBindActivity's number label and bind button to its layout, and routes
 * button clicks to onBindBtn. Both views are required, so a missing id, or a label that is not a
 * TextView, fails while binding. unbind clears the label field and the button listener, and a
 * second call throws IllegalStateException.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class UpdateMobileNoBindActivity_ViewBinding implements Unbinder {
  private UpdateMobileNoBindActivity target;

  private View view2131299486;

  @UiThread
  public UpdateMobileNoBindActivity_ViewBinding(UpdateMobileNoBindActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateMobileNoBindActivity_ViewBinding(final UpdateMobileNoBindActivity target,
      View source) {
    this.target = target;

    View view;
    target.mobileNoTv = Utils.findRequiredViewAsType(source, R.id.update_mobileNo_bind_mobileNo_tv, "field 'mobileNoTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.update_mobileNo_bind_updateBtn, "method 'onBindBtn'");
    // The button is kept only so unbind can remove its listener later.
    view2131299486 = view;
    // Debouncing ignores a quick second tap, so one tap calls onBindBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBindBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateMobileNoBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileNoTv = null;

    view2131299486.setOnClickListener(null);
    view2131299486 = null;
  }
}
