/*
 * Looks up the header, layout, progress bar and web view in the inflated source, storing them into
 * MallMenuFragment's fields; unbind nulls them and may run only once. No listeners are wired.
 */
package cn.obnotra.iov.app.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CommonHeaderView;
import cn.cstonline.peldeno3.R;

/**
 * ButterKnife binding of MallMenuFragment: its header and the web page views.
 */
public class MallMenuFragment_ViewBinding implements Unbinder {
  private MallMenuFragment target;

  @UiThread
  public MallMenuFragment_ViewBinding(MallMenuFragment target, View source) {
    this.target = target;

    // Each lookup throws with its description if the id is missing or the view is not of the given
    // type.
    target.mCommonHeaderView = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'mCommonHeaderView'", CommonHeaderView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mProgressBar'", ProgressBar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.load_web_wv, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallMenuFragment target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCommonHeaderView = null;
    target.mMainLayout = null;
    target.mProgressBar = null;
    target.mWebView = null;
  }
}
