/*
 * Looks up the three views that CarConditionDealNeverOnline needs from a source view, the
 * activity's decor view by default. It fails if a view is missing or of the wrong type, and unbind
 * clears the fields again.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarConditionDealNeverOnline_ViewBinding implements Unbinder {
  private CarConditionDealNeverOnline target;

  @UiThread
  public CarConditionDealNeverOnline_ViewBinding(CarConditionDealNeverOnline target) {
    // The lookup root is the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarConditionDealNeverOnline_ViewBinding(CarConditionDealNeverOnline target, View source) {
    this.target = target;

    target.mMainLayout =
        Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'mMainLayout'",
            RelativeLayout.class);
    target.mWebView =
        Utils.findRequiredViewAsType(source, R.id.load_web_wv, "field 'mWebView'", WebView.class);
    target.mProgressBar =
        Utils.findRequiredViewAsType(source, R.id.loading, "field 'mProgressBar'",
            ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarConditionDealNeverOnline target = this.target;
    // A second unbind finds target null and throws rather than clearing again.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mMainLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
  }
}
