/*
 * Connects QuoteBreakRuleActivity's header right icon to its query method through ButterKnife, and
 * removes that wiring on unbind.
 */
package cn.obnotra.iov.app.discovery.topic.quote;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class QuoteBreakRuleActivity_ViewBinding implements Unbinder {
    private QuoteBreakRuleActivity target;

    private View headerRightIconView;

    @UiThread
    public QuoteBreakRuleActivity_ViewBinding(QuoteBreakRuleActivity target) {
        // When only the activity is given, its window decor view is the root searched for views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuoteBreakRuleActivity_ViewBinding(final QuoteBreakRuleActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the icon is missing, naming the query method in its message.
        view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'query'");
        headerRightIconView = view;
        // DebouncingOnClickListener ignores rapid repeat taps before calling query.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.query();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws; clearing the listener stops the view from holding on to the
        // activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        headerRightIconView.setOnClickListener(null);
        headerRightIconView = null;
    }
}
