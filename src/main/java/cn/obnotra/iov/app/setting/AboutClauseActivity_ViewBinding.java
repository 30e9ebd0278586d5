/*
 * Looks up the root layout, the WebView and the progress bar that AboutClauseActivity hands to its
 * WebViewController, and stores them on the activity. unbind clears those fields once; a second
 * call throws IllegalStateException.
 */
package cn.obnotra.iov.app.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class AboutClauseActivity_ViewBinding implements Unbinder {
    private AboutClauseActivity target;

    @UiThread
    public AboutClauseActivity_ViewBinding(AboutClauseActivity target) {
        // With no source given, lookups start from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AboutClauseActivity_ViewBinding(AboutClauseActivity target, View source) {
        this.target = target;

        // Each lookup is required, so a layout missing one of these ids fails at bind time.
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.load_web_wv, "field 'mWebView'", WebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mProgressBar'", ProgressBar.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AboutClauseActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMainLayout = null;
        target.mWebView = null;
        target.mProgressBar = null;
    }
}
