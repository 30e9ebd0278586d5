/*
 * Binds the apply-state holder's participant count text and cancel button from an inflated item
 * view into the holder's fields, and nulls them again on unbind. The constructor runs first, and
 * unbind can succeed only once per binding.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class IntroApplyStateHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this object fills; unbind sets it to null so that a second unbind throws.
   */
  private IntroApplyStateHolder target;

  @UiThread
  public IntroApplyStateHolder_ViewBinding(IntroApplyStateHolder target, View source) {
    this.target = target;

    target.participantsTv = Utils.findRequiredViewAsType(source, R.id.tv_participants, "field 'participantsTv'", TextView.class);
    target.cancelBtn = Utils.findRequiredViewAsType(source, R.id.btn_cancel_apply, "field 'cancelBtn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroApplyStateHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.participantsTv = null;
    target.cancelBtn = null;
  }
}
