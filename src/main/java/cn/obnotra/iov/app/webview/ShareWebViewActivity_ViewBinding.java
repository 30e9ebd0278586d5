/*
 * Connects ShareWebViewActivity's annotated fields and click handlers to its layout. The
 * constructor finds the main layout, web view, progress bar and close text, and attaches click
 * listeners that call headCloceClick and share. The two clickable views are kept so that unbind
 * can detach their listeners; unbind nulls the bound fields and throws if it runs twice.
 */
package cn.obnotra.iov.app.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class ShareWebViewActivity_ViewBinding implements Unbinder {
  private ShareWebViewActivity target;

  private View view2131297660;

  private View view2131297664;

  @UiThread
  public ShareWebViewActivity_ViewBinding(ShareWebViewActivity target) {
    // Looks up views from the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareWebViewActivity_ViewBinding(final ShareWebViewActivity target, View source) {
    this.target = target;

    View view;
    // Required lookups throw, naming the field, if an id is missing or the view has the wrong
    // type.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.load_web_wv, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.header_left_sub_title, "field 'closeTxv' and method 'headCloceClick'");
    target.closeTxv = Utils.castView(view, R.id.header_left_sub_title, "field 'closeTxv'", TextView.class);
    view2131297660 = view;
    // The debouncing listener ignores repeat clicks in quick succession, so close runs once per
    // burst of taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.headCloceClick();
      }
    });
    // The share icon has no field; only its listener is bound.
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'share'");
    view2131297664 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareWebViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
    target.closeTxv = null;

    // Clearing the listeners releases the references the views hold to the activity.
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
    view2131297664.setOnClickListener(null);
    view2131297664 = null;
  }
}
