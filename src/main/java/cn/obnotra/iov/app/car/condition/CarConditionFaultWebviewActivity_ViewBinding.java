/*
 * Binds and releases the three views of the fault web view screen. The constructors look up each
 * view by id under a root view, which is the window's decor view by default, and store it in the
 * activity's fields; unbind clears those fields again.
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

public class CarConditionFaultWebviewActivity_ViewBinding implements Unbinder {
    private CarConditionFaultWebviewActivity target;

    @UiThread
    public CarConditionFaultWebviewActivity_ViewBinding(CarConditionFaultWebviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarConditionFaultWebviewActivity_ViewBinding(CarConditionFaultWebviewActivity target, View source) {
        this.target = target;

        // Lookup fails with the quoted field name in the message if the id is missing or the view
        // has another type.
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.load_web_wv, "field 'mWebView'", WebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarConditionFaultWebviewActivity target = this.target;
        // A second unbind throws, because the first one has already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMainLayout = null;
        target.mWebView = null;
        target.mProgressBar = null;
    }
}
