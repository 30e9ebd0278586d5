/*
 * ButterKnife view binding for InsuranceActivity that builds on the parent web view binding. The
 * constructor finds the two header views and attaches debouncing click listeners that call the
 * activity's handlers. Unbind detaches those listeners.
 */
package cn.obnotra.iov.app.insure;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.webview.CommonWebViewActivity_ViewBinding;
import cn.cstonline.peldeno3.R;

public class InsuranceActivity_ViewBinding extends CommonWebViewActivity_ViewBinding {
  private InsuranceActivity target;

  private View view2131297664;

  private View view2131297667;

  @UiThread
  public InsuranceActivity_ViewBinding(InsuranceActivity target) {
    // This form binds against the window's decor view, so the layout must already be set or
    // findRequiredView throws.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InsuranceActivity_ViewBinding(final InsuranceActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'onHeaderRightBtnClick'");
    view2131297664 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderRightBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'onHeaderRightTxvClick'");
    view2131297667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeaderRightTxvClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing the target first makes a second unbind throw. The listeners are then detached
    // before the parent unbinds its own views.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131297664.setOnClickListener(null);
    view2131297664 = null;
    view2131297667.setOnClickListener(null);
    view2131297667 = null;

    super.unbind();
  }
}
