/*
 * Attaches LoginActivity's view fields and click handlers to views found in a source view tree,
 * and detaches them again in unbind. Each lookup uses ButterKnife's Utils, which throws
 * IllegalStateException naming the field or method when a required view is missing or has the
 * wrong type. Clickable views get a DebouncingOnClickListener that calls one method on the
 * activity; each such view is also kept in a field of this class so unbind can remove its
 * listener. Create one instance after the layout is set, and call unbind once, because a second
 * call throws.
 */
package cn.obnotra.iov.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks bindings that are already cleared.
   */
  private LoginActivity target;

  /**
   * This and the view fields below keep each clickable view, whether or not the activity has a
   * field for it, so unbind can reach it after the target is gone.
   */
  private View view2131299053;

  private View view2131296849;

  private View view2131298153;

  private View view2131298150;

  private View view2131298149;

  private View view2131298146;

  private View view2131298152;

  private View view2131298147;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the source, so setContentView must already have run or every
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text only feeds the exception message when the view is missing or of the wrong
    // type.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", ViewGroup.class);
    target.logoImv = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logoImv'", ImageView.class);
    // A view that is both a field and a click target is looked up once and then cast, so the field
    // and the listener use the same View instance.
    view = Utils.findRequiredView(source, R.id.service_tel, "field 'telTxv' and method 'setDailBtn'");
    target.telTxv = Utils.castView(view, R.id.service_tel, "field 'telTxv'", TextView.class);
    view2131299053 = view;
    // The listener captures the final target, so it keeps the activity reachable until unbind
    // clears it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDailBtn();
      }
    });
    // Same pattern as above: field, stored view, listener calling changeEnvClick.
    view = Utils.findRequiredView(source, R.id.change_env, "field 'envTxv' and method 'changeEnvClick'");
    target.envTxv = Utils.castView(view, R.id.change_env, "field 'envTxv'", TextView.class);
    view2131296849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeEnvClick();
      }
    });
    // Input fields only need a field, so they get no stored view and no listener.
    target.mAccountEdit = Utils.findRequiredViewAsType(source, R.id.login_account_edit, "field 'mAccountEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_validation_btn, "field 'mVerificationCodeBtn' and method 'setValidationBtn'");
    target.mVerificationCodeBtn = Utils.castView(view, R.id.login_validation_btn, "field 'mVerificationCodeBtn'", Button.class);
    view2131298153 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setValidationBtn();
      }
    });
    target.mVerificationCodeEdit = Utils.findRequiredViewAsType(source, R.id.login_verification_code, "field 'mVerificationCodeEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_no_validation_btn, "field 'mNoVerificationCodeBtn' and method 'setNoValidationBtn'");
    target.mNoVerificationCodeBtn = Utils.castView(view, R.id.login_no_validation_btn, "field 'mNoVerificationCodeBtn'", Button.class);
    view2131298150 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNoValidationBtn();
      }
    });
    // This view and the three after it bind a method only, so the activity gets no field for them,
    // but they are still stored here for unbind.
    view = Utils.findRequiredView(source, R.id.login_peldeno_agreement, "method 'setAgreementBtn'");
    view2131298149 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAgreementBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_by_paw_btn, "method 'setLoginByPasswordBtn'");
    view2131298146 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLoginByPasswordBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register_btn, "method 'setRegBtn'");
    view2131298152 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRegBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_enter_btn, "method 'login'");
    view2131298147 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Guards against a second unbind, which would otherwise hit the view fields that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views are touched, so the guard above also trips for any later call.
    this.target = null;

    // Nulling the activity's fields lets the views be collected even if the activity lives on.
    target.rootLayout = null;
    target.logoImv = null;
    target.telTxv = null;
    target.envTxv = null;
    target.mAccountEdit = null;
    target.mVerificationCodeBtn = null;
    target.mVerificationCodeEdit = null;
    target.mNoVerificationCodeBtn = null;

    // Each listener holds the activity, so it is removed before the stored view is dropped.
    view2131299053.setOnClickListener(null);
    view2131299053 = null;
    view2131296849.setOnClickListener(null);
    view2131296849 = null;
    view2131298153.setOnClickListener(null);
    view2131298153 = null;
    view2131298150.setOnClickListener(null);
    view2131298150 = null;
    view2131298149.setOnClickListener(null);
    view2131298149 = null;
    view2131298146.setOnClickListener(null);
    view2131298146 = null;
    view2131298152.setOnClickListener(null);
    view2131298152 = null;
    view2131298147.setOnClickListener(null);
    view2131298147 = null;
  }
}
