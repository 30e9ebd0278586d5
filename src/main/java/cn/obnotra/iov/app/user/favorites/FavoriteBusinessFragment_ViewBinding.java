/*
 * Binds FavoriteBusinessFragment's layout, web view and progress bar fields from the given root
 * view, and fails if an id is missing or has the wrong type. unbind sets the fields back to null
 * and throws if called a second time.
 */
package cn.obnotra.iov.app.user.favorites;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class FavoriteBusinessFragment_ViewBinding implements Unbinder {
  private FavoriteBusinessFragment target;

  /**
   * The source is the fragment's inflated view, so binding happens in onCreateView before
   * loadStartPage uses these fields.
   */
  @UiThread
  public FavoriteBusinessFragment_ViewBinding(FavoriteBusinessFragment target, View source) {
    this.target = target;

    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.load_web_wv, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mProgressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteBusinessFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
