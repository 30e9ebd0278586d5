/*
 * ButterKnife binding for ExceptionLayout. The constructor fills the layout's tip image, failure
 * prompt text and reload button fields from the source view, and unbind clears them once.
 */
package cn.obnotra.iov.app.widget.custiomDataEmpty;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class ExceptionLayout_ViewBinding implements Unbinder {
  private ExceptionLayout target;

  @UiThread
  public ExceptionLayout_ViewBinding(ExceptionLayout target) {
    this(target, target);
  }

  @UiThread
  public ExceptionLayout_ViewBinding(ExceptionLayout target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given type; the
    // quoted string names the field in that error.
    target.mTipView = Utils.findRequiredViewAsType(source, R.id.tip_img, "field 'mTipView'", ImageView.class);
    target.mTextPrompt = Utils.findRequiredViewAsType(source, R.id.general_failure_prompt, "field 'mTextPrompt'", TextView.class);
    target.mButton = Utils.findRequiredViewAsType(source, R.id.load_fail_btn, "field 'mButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is nulled first, so a second unbind throws instead of clearing again.
    ExceptionLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTipView = null;
    target.mTextPrompt = null;
    target.mButton = null;
  }
}
