/*
 * Implements the ButterKnife binding for AuthorizationListDetailFragment. The constructor looks up
 * both views by id in the inflated layout, and the lookup fails if a view is missing or has the
 * wrong type. unbind clears the fields and the stored target.
 */
package cn.obnotra.iov.app.publics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class AuthorizationListDetailFragment_ViewBinding implements Unbinder {
    private AuthorizationListDetailFragment target;

    @UiThread
    public AuthorizationListDetailFragment_ViewBinding(AuthorizationListDetailFragment target, View source) {
        this.target = target;

        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", FrameLayout.class);
        target.mDetailListLayout = Utils.findRequiredViewAsType(source, R.id.detail_list_layout, "field 'mDetailListLayout'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthorizationListDetailFragment target = this.target;
        // unbind may run only once. A second call finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMainLayout = null;
        target.mDetailListLayout = null;
    }
}
