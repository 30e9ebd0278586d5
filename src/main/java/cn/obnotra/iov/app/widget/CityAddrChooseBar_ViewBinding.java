/*
 * Connects CityAddrChooseBar's two view fields and its click handler to views in the inflated
 * layout, and clears them again on unbind.
 */
package cn.obnotra.iov.app.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CityAddrChooseBar_ViewBinding implements Unbinder {
    private CityAddrChooseBar target;

    private View cityAddrLayoutView;

    @UiThread
    public CityAddrChooseBar_ViewBinding(CityAddrChooseBar target) {
        this(target, target);
    }

    @UiThread
    public CityAddrChooseBar_ViewBinding(final CityAddrChooseBar target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with this description if the layout lacks city_addr_layout; the
        // same view serves as the mContentLayout field and as the click source.
        view = Utils.findRequiredView(source, R.id.city_addr_layout, "field 'mContentLayout' and method 'location'");
        target.mContentLayout = Utils.castView(view, R.id.city_addr_layout, "field 'mContentLayout'", RelativeLayout.class);
        // Kept so that unbind can detach the listener.
        cityAddrLayoutView = view;
        // Sends taps to location(); the debouncing listener drops rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.location();
            }
        });
        target.mCityTv = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mCityTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CityAddrChooseBar target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mContentLayout = null;
        target.mCityTv = null;

        cityAddrLayoutView.setOnClickListener(null);
        cityAddrLayoutView = null;
    }
}
