/*
 * Connects MobileRegisterCompleteInfoActivity to its layout. The constructor finds the nickname
 * EditText and the done button under the given root view, which defaults to the window's decor
 * view. It stores the EditText in the activity field and sends button clicks to commit. unbind
 * undoes this once.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class MobileRegisterCompleteInfoActivity_ViewBinding implements Unbinder {
  private MobileRegisterCompleteInfoActivity target;

  private View view2131297191;

  @UiThread
  public MobileRegisterCompleteInfoActivity_ViewBinding(
      MobileRegisterCompleteInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MobileRegisterCompleteInfoActivity_ViewBinding(final MobileRegisterCompleteInfoActivity target,
      View source) {
    this.target = target;

    View view;
    target.mNickNameEidt = Utils.findRequiredViewAsType(source, R.id.nick_name_edit, "field 'mNickNameEidt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.done_btn, "method 'commit'");
    view2131297191 = view;
    // DebouncingOnClickListener drops rapid repeated taps, so a double tap does not start two
    // registrations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MobileRegisterCompleteInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so a second unbind call fails at the check above.
    this.target = null;

    target.mNickNameEidt = null;

    // Removing the listener stops the button from calling commit on the unbound activity.
    view2131297191.setOnClickListener(null);
    view2131297191 = null;
  }
}
