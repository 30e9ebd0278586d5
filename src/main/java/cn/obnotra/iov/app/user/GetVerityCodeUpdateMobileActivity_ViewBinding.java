/*
 * Connects the verification-code activity's fields to the views of its layout and routes two
 * button clicks to it. The one-argument constructor looks views up in the activity window's decor
 * view, so the layout must already be set. The two-argument constructor fills six view fields and
 * installs debounced click listeners that call setGetVerifyCodeBtn and next. unbind reverses this
 * once: it nulls the fields, detaches both listeners and drops its references.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class GetVerityCodeUpdateMobileActivity_ViewBinding implements Unbinder {
  private GetVerityCodeUpdateMobileActivity target;

  /**
   * Kept only so unbind can detach the listener on the get-code button; the next button is held
   * the same way below.
   */
  private View getVerifyCodeBtnView;

  private View indentifyMobileNextView;

  @UiThread
  public GetVerityCodeUpdateMobileActivity_ViewBinding(GetVerityCodeUpdateMobileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetVerityCodeUpdateMobileActivity_ViewBinding(final GetVerityCodeUpdateMobileActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the id is missing or the view has
    // another type, so a layout change shows up here at bind time.
    target.mVerifyCode = Utils.findRequiredViewAsType(source, R.id.verify_code_edit, "field 'mVerifyCode'", EditText.class);
    // The get-code button is both a field and a click source, so the view is fetched once, cast
    // for the field and reused for the listener.
    view = Utils.findRequiredView(source, R.id.get_verify_code_btn, "field 'mGetVerifyCodeBtn' and method 'setGetVerifyCodeBtn'");
    target.mGetVerifyCodeBtn = Utils.castView(view, R.id.get_verify_code_btn, "field 'mGetVerifyCodeBtn'", Button.class);
    getVerifyCodeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setGetVerifyCodeBtn();
      }
    });
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'mTimeTv'", TextView.class);
    target.mMobileTv = Utils.findRequiredViewAsType(source, R.id.new_mobile_no, "field 'mMobileTv'", TextView.class);
    target.varityLayout = Utils.findRequiredViewAsType(source, R.id.varity_layout, "field 'varityLayout'", LinearLayout.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mainLayout'", RelativeLayout.class);
    // The next button gets no field on the activity, only its listener and the reference kept for
    // unbind.
    view = Utils.findRequiredView(source, R.id.indentify_mobile_next, "method 'next'");
    indentifyMobileNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GetVerityCodeUpdateMobileActivity target = this.target;
    // A second unbind call fails here because target is cleared before anything else.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVerifyCode = null;
    target.mGetVerifyCodeBtn = null;
    target.mTimeTv = null;
    target.mMobileTv = null;
    target.varityLayout = null;
    target.mainLayout = null;

    getVerifyCodeBtnView.setOnClickListener(null);
    getVerifyCodeBtnView = null;
    indentifyMobileNextView.setOnClickListener(null);
    indentifyMobileNextView = null;
  }
}
