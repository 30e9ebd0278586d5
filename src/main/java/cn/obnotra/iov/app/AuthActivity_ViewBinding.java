/*
 * Binds AuthActivity's header close view to headCloceClick on top of the parent web view bindings,
 * and removes that listener again in unbind.
 */
package cn.obnotra.iov.app;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.webview.CommonWebViewActivity_ViewBinding;
import cn.cstonline.peldeno3.R;

public class AuthActivity_ViewBinding extends CommonWebViewActivity_ViewBinding {
  private AuthActivity target;

  /**
   * Kept only so that unbind can detach its click listener.
   */
  private View headCloseView;

  @UiThread
  public AuthActivity_ViewBinding(AuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthActivity_ViewBinding(final AuthActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.header_left_sub_title, "method 'headCloceClick'");
    headCloseView = view;
    // The debouncing listener drops repeated clicks that arrive together, so one double tap does
    // not run processExit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.headCloceClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind fails fast. The target is cleared before the listener is removed and before
    // the parent unbinds.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    headCloseView.setOnClickListener(null);
    headCloseView = null;

    super.unbind();
  }
}
