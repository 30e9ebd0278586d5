/*
 * Connects a CommonDetectionActivity to its views. The constructor looks up five required
 * TextViews by id and stores them in the activity's fields. It also gives one view a debounced
 * click listener that calls the activity's handle method. unbind undoes all of this exactly once
 * and throws if it is called again.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CommonDetectionActivity_ViewBinding implements Unbinder {
    /**
     * Set until unbind runs; null means the bindings are already cleared, and unbind checks for
     * that.
     */
    private CommonDetectionActivity target;

    /**
     * Kept so unbind can detach the click listener, which holds the activity through the anonymous
     * class.
     */
    private View handleButtonView;

    @UiThread
    public CommonDetectionActivity_ViewBinding(CommonDetectionActivity target) {
        // Searches from the window's decor view, so the activity's content view must already be
        // set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CommonDetectionActivity_ViewBinding(final CommonDetectionActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted text names the field in that error.
        target.mCommonCurText = Utils.findRequiredViewAsType(source, R.id.current_text,
                "field 'mCommonCurText'", TextView.class);
        target.mCommonCurValue = Utils.findRequiredViewAsType(source,
                R.id.current_value, "field 'mCommonCurValue'", TextView.class);
        target.mCommonEndText = Utils.findRequiredViewAsType(source,
                R.id.end_text, "field 'mCommonEndText'", TextView.class);
        target.mCommonEndValue = Utils.findRequiredViewAsType(source,
                R.id.end_value, "field 'mCommonEndValue'", TextView.class);
        target.mCommonTip = Utils.findRequiredViewAsType(source,
                R.id.common_tip, "field 'mCommonTip'", TextView.class);
        View view;
        // The description text says the view is needed for the handle method, and appears in the
        // error if the id is missing.
        view = Utils.findRequiredView(source, R.id.not_notice_me, "method 'handle'");
        handleButtonView = view;
        // The debouncing listener ignores rapid repeat clicks, so a double tap does not run handle
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.handle();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The activity is read into a local, then the field is nulled before the views are
        // cleared, so any later call fails the null check.
        CommonDetectionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonCurText = null;
        target.mCommonCurValue = null;
        target.mCommonEndText = null;
        target.mCommonEndValue = null;
        target.mCommonTip = null;

        // Removing the listener stops the view from keeping the activity reachable after
        // unbinding.
        handleButtonView.setOnClickListener(null);
        handleButtonView = null;
    }
}
