/*
 * Binds the password-login activity's name field, clear button and password field. Debounced
 * clicks on the clear and done buttons go to setCancleViewBtn and commit. The single-argument
 * constructor looks views up under the activity window's decor view. unbind, allowed once, nulls
 * the three fields and detaches both listeners.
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

public class LoginByPasswordActivity_ViewBinding implements Unbinder {
  private LoginByPasswordActivity target;

  private View cancleBtnView;

  private View doneBtnView;

  @UiThread
  public LoginByPasswordActivity_ViewBinding(LoginByPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginByPasswordActivity_ViewBinding(final LoginByPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.mUserNameEidt = Utils.findRequiredViewAsType(source, R.id.user_name_edit, "field 'mUserNameEidt'", EditText.class);
    // The clear button is both the mCancleView field and a click source, so one lookup serves
    // both.
    view = Utils.findRequiredView(source, R.id.cancle_btn, "field 'mCancleView' and method 'setCancleViewBtn'");
    target.mCancleView = view;
    cancleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCancleViewBtn();
      }
    });
    target.mPasswordEidt = Utils.findRequiredViewAsType(source, R.id.password_edit, "field 'mPasswordEidt'", EditText.class);
    // The done button has no field; it is held only so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.done_btn, "method 'commit'");
    doneBtnView = view;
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
    LoginByPasswordActivity target = this.target;
    // target is cleared first, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUserNameEidt = null;
    target.mCancleView = null;
    target.mPasswordEidt = null;

    cancleBtnView.setOnClickListener(null);
    cancleBtnView = null;
    doneBtnView.setOnClickListener(null);
    doneBtnView = null;
  }
}
