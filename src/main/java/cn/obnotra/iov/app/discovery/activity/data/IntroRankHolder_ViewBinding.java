/*
 * Looks up the rank holder's web layout, WebView and progress bar by id and assigns them to the
 * holder, and unbind clears the three fields. These lookups must succeed before IntroRankHolder's
 * bindData, because its WebViewController is built from these views.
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

public class IntroRankHolder_ViewBinding implements Unbinder {
  private IntroRankHolder target;

  @UiThread
  public IntroRankHolder_ViewBinding(IntroRankHolder target, View source) {
    this.target = target;

    target.mWebLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'mWebLayout'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.activity_details_web, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroRankHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes unbind one-shot; a repeat call throws at the check
    // above.
    this.target = null;

    target.mWebLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
