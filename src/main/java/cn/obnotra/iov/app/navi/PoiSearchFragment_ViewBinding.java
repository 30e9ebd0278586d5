/*
 * Connects PoiSearchFragment to its inflated view. It finds five required views, stores them in
 * the fragment's fields, and routes debounced clicks on the navigation text to onNavigationClick;
 * unbind clears them once.
 */
package cn.obnotra.iov.app.navi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class PoiSearchFragment_ViewBinding implements Unbinder {
    private PoiSearchFragment target;

    private View view2131298401;

    @UiThread
    public PoiSearchFragment_ViewBinding(final PoiSearchFragment target, View source) {
        this.target = target;

        View view;
        target.keyTxv = Utils.findRequiredViewAsType(source, R.id.key, "field 'keyTxv'", TextView.class);
        target.distanceTxv = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distanceTxv'", TextView.class);
        target.addressTxv = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressTxv'", TextView.class);
        target.addressIv = Utils.findRequiredViewAsType(source, R.id.address_icon, "field 'addressIv'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.navigation, "field 'navigationTxv' and method 'onNavigationClick'");
        // The navigation view is cast after the lookup so the same view can be both the TextView
        // field and the click target.
        target.navigationTxv = Utils.castView(view, R.id.navigation, "field 'navigationTxv'", TextView.class);
        view2131298401 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onNavigationClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PoiSearchFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing the target first makes a second unbind throw.
        this.target = null;

        target.keyTxv = null;
        target.distanceTxv = null;
        target.addressTxv = null;
        target.addressIv = null;
        target.navigationTxv = null;

        // Detaching the listener removes the reference from the view back to the fragment through
        // the anonymous listener.
        view2131298401.setOnClickListener(null);
        view2131298401 = null;
    }
}
