/*
 * Looks up DetailWebHolder's container, WebView and progress bar by id and stores them in its
 * fields. unbind clears those fields and throws if it runs twice. No click listeners are attached,
 * so there are none to detach.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class DetailWebHolder_ViewBinding implements Unbinder {
  private DetailWebHolder target;

  @UiThread
  public DetailWebHolder_ViewBinding(DetailWebHolder target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or the view has a different type.
    target.mWebLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'mWebLayout'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.activity_details_web, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailWebHolder target = this.target;
    // The target is cleared right after this check, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
