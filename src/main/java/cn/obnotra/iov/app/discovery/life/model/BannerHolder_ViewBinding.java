/*
 * Fills BannerHolder's pager and indicator fields by looking up their ids in the row view, and
 * clears them on unbind. Utils.findRequiredViewAsType fails with the quoted field name if an id is
 * missing or has the wrong type.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class BannerHolder_ViewBinding implements Unbinder {
    private BannerHolder target;

    @UiThread
    public BannerHolder_ViewBinding(BannerHolder target, View source) {
        this.target = target;

        target.mBannerPager = Utils.findRequiredViewAsType(source, R.id.banner_pager, "field 'mBannerPager'", ViewPager.class);
        target.mIndicatorLayout = Utils.findRequiredViewAsType(source, R.id.banner_indicator_layout, "field 'mIndicatorLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BannerHolder target = this.target;
        // target is nulled right after this check, so unbind works once and any later call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBannerPager = null;
        target.mIndicatorLayout = null;
    }
}
