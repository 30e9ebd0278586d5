/*
 * Connects a click on the activity's header right icon to its query() method, and disconnects it
 * on unbind(). The one-argument constructor uses the window's decor view as the root for the
 * lookup.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class QuotePreviewBreakRuleActivity_ViewBinding implements Unbinder {
    private QuotePreviewBreakRuleActivity target;

    private View view2131297664;

    @UiThread
    public QuotePreviewBreakRuleActivity_ViewBinding(QuotePreviewBreakRuleActivity target) {
        // The decor view spans the whole window, so the lookup can reach the header as well as the
        // content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuotePreviewBreakRuleActivity_ViewBinding(final QuotePreviewBreakRuleActivity target, View source) {
        this.target = target;

        View view;
        // Required lookup: a layout without header_right_icon throws IllegalStateException during
        // binding.
        view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'query'");
        view2131297664 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.query();
            }
        });
    }

    /**
     * A second call throws. Removing the listener drops the view's reference to the activity,
     * which the listener captured.
     */
    @Override
    @CallSuper
    public void unbind() {
        QuotePreviewBreakRuleActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        view2131297664.setOnClickListener(null);
        view2131297664 = null;
    }
}
