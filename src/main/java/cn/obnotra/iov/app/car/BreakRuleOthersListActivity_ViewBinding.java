/*
 * Connects the header_right_icon click of a BreakRuleOthersListActivity to its query method, and
 * removes that listener in unbind.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class BreakRuleOthersListActivity_ViewBinding implements Unbinder {
    private BreakRuleOthersListActivity target;

    private View view2131297664;

    @UiThread
    public BreakRuleOthersListActivity_ViewBinding(BreakRuleOthersListActivity target) {
        // Uses the window's decor view as the root in which the icon is looked up.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BreakRuleOthersListActivity_ViewBinding(final BreakRuleOthersListActivity target, View source) {
        this.target = target;

        View view;
        // The view is required; the description names the bound method for the error raised when
        // the view is absent.
        view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'query'");
        view2131297664 = view;
        // DebouncingOnClickListener drops rapid repeat clicks before calling query.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.query();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        view2131297664.setOnClickListener(null);
        view2131297664 = null;
    }
}
