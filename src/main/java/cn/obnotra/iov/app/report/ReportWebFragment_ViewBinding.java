/*
 * Connects ReportWebFragment's layout, web view and progress-bar fields to views under source, and
 * unbind clears all three. Each lookup is required, so a missing view, or one of another type,
 * throws during construction.
 */
package cn.obnotra.iov.app.report;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class ReportWebFragment_ViewBinding implements Unbinder {
    private ReportWebFragment target;

    @UiThread
    public ReportWebFragment_ViewBinding(ReportWebFragment target, View source) {
        this.target = target;

        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.load_web_wv, "field 'mWebView'", WebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ReportWebFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind fail the null check above and throw.
        this.target = null;

        target.mMainLayout = null;
        target.mWebView = null;
        target.mProgressBar = null;
    }
}
