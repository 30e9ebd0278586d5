package cn.obnotra.iov.app.kplay.normal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CopyRightStatementActivity_ViewBinding implements Unbinder {
  private CopyRightStatementActivity target;

  private View view2131297660;

  @UiThread
  public CopyRightStatementActivity_ViewBinding(CopyRightStatementActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CopyRightStatementActivity_ViewBinding(final CopyRightStatementActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has another type, so layout mismatches
    // show up at bind time.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.load_web_wv, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.header_left_sub_title, "method 'headCloceClick'");
    view2131297660 = view;
    // DebouncingOnClickListener ignores clicks that follow a handled one until it is re-enabled on
    // the main thread, so a fast double tap calls headCloceClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.headCloceClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CopyRightStatementActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;

    view2131297660.setOnClickListener(null);
    view2131297660 = null;
  }
}
