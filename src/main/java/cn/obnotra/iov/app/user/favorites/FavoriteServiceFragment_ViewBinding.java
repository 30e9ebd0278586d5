/*
 * Binds FavoriteServiceFragment's three view fields from a root view by id and clears them again
 * on unbind, after which the binding cannot be used.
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

public class FavoriteServiceFragment_ViewBinding implements Unbinder {
    private FavoriteServiceFragment target;

    @UiThread
    public FavoriteServiceFragment_ViewBinding(FavoriteServiceFragment target, View source) {
        this.target = target;

        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'mMainLayout'", RelativeLayout.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.load_web_wv, "field 'mWebView'", WebView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'mProgressBar'", ProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FavoriteServiceFragment target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the views.
        target.mMainLayout = null;
        target.mWebView = null;
        target.mProgressBar = null;
    }
}
