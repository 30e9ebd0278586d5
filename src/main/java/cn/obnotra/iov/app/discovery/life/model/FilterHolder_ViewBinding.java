/*
 * Fills FilterHolder's header layout and result text fields from the row view and clears them on
 * unbind. No click listener is wired here, because the holder sets its own listener on the whole
 * row.
 */
package cn.obnotra.iov.app.discovery.life.model;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class FilterHolder_ViewBinding implements Unbinder {
    private FilterHolder target;

    @UiThread
    public FilterHolder_ViewBinding(FilterHolder target, View source) {
        this.target = target;

        target.mFilterStickyHeaderLayout = Utils.findRequiredViewAsType(source, R.id.filter_sticky_header_layout, "field 'mFilterStickyHeaderLayout'", RelativeLayout.class);
        target.mFilterResultTv = Utils.findRequiredViewAsType(source, R.id.filter_result_tv, "field 'mFilterResultTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterHolder target = this.target;
        // Since target is set to null next, a second unbind call ends up here and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFilterStickyHeaderLayout = null;
        target.mFilterResultTv = null;
    }
}
