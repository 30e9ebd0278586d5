/*
 * Connects ClearPatternActivity to its layout. The constructor looks up the password field and the
 * save button in a source view, stores the field on the activity and routes save clicks to
 * onSaveBtn through a debouncing listener; unbind undoes both.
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

/**
 * Binds ClearPatternActivity's views and click handlers; unbind() clears them once.
 */
public class ClearPatternActivity_ViewBinding implements Unbinder {
  private ClearPatternActivity target;

  private View onSaveBtnView;

  @UiThread
  public ClearPatternActivity_ViewBinding(ClearPatternActivity target) {
    // Without an explicit source view, lookups run over the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClearPatternActivity_ViewBinding(final ClearPatternActivity target, View source) {
    this.target = target;

    View view;
    target.mClearPatternLoginPasswordInput = Utils.findRequiredViewAsType(source, R.id.clear_pattern_login_password_input, "field 'mClearPatternLoginPasswordInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.clear_pattern_save_button, "method 'onSaveBtn'");
    onSaveBtnView = view;
    // The debouncing listener drops a second click that arrives in quick succession, so a double
    // tap triggers one save.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ClearPatternActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClearPatternLoginPasswordInput = null;
    onSaveBtnView.setOnClickListener(null);
    onSaveBtnView = null;
  }
}
