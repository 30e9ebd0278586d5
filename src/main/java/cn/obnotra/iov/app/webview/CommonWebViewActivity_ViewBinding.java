/*
 * Connects CommonWebViewActivity's annotated fields and click handlers to the views in its layout.
 * The constructor looks up each id in the source view, stores the views, and attaches click
 * listeners that call headCloceClick, quote and share. The three clickable views are kept in
 * fields so that unbind can detach their listeners; unbind also nulls every bound field and may
 * run only once.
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

public class CommonWebViewActivity_ViewBinding implements Unbinder {
  private CommonWebViewActivity target;

  private View view2131297660;

  private View view2131297667;

  private View view2131297664;

  @UiThread
  public CommonWebViewActivity_ViewBinding(CommonWebViewActivity target) {
    // Uses the activity window's decor view as the lookup root, so it must run after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonWebViewActivity_ViewBinding(final CommonWebViewActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type; the
    // description string names the field in that error.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.load_web_wv, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mProgressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.header_left_sub_title, "field 'mHeaderLeftSubTitle' and method 'headCloceClick'");
    target.mHeaderLeftSubTitle = Utils.castView(view, R.id.header_left_sub_title, "field 'mHeaderLeftSubTitle'", TextView.class);
    view2131297660 = view;
    // The debouncing listener drops repeat clicks that come in quick succession, so a double tap
    // on close runs headCloceClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.headCloceClick();
      }
    });
    target.mHeaderCenterTitle = Utils.findRequiredViewAsType(source, R.id.header_center_title, "field 'mHeaderCenterTitle'", TextView.class);
    // The right title has no field; only its click listener is bound, to quote().
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'quote'");
    view2131297667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quote();
      }
    });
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
    CommonWebViewActivity target = this.target;
    // A second unbind throws rather than passing silently, because target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mWebView = null;
    target.mProgressBar = null;
    target.mHeaderLeftSubTitle = null;
    target.mHeaderCenterTitle = null;

    // Removing the listeners drops the references the views hold to the activity.
    view2131297660.setOnClickListener(null);
    view2131297660 = null;
    view2131297667.setOnClickListener(null);
    view2131297667 = null;
    view2131297664.setOnClickListener(null);
    view2131297664 = null;
  }
}
