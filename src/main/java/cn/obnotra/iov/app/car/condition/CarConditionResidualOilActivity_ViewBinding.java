/*
 * Binds the residual-oil activity's prompt text and navigation button to its fields, sends clicks
 * on the button to setPersonCenter, and undoes both on unbind.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarConditionResidualOilActivity_ViewBinding implements Unbinder {
    private CarConditionResidualOilActivity target;

    private View personNavBtnView;

    @UiThread
    public CarConditionResidualOilActivity_ViewBinding(CarConditionResidualOilActivity target) {
        // Uses the window's decor view as the root for finding the views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarConditionResidualOilActivity_ViewBinding(final CarConditionResidualOilActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.person_nav_btn, "field 'mPersonNavBtn' and method 'setPersonCenter'");
        target.mPersonNavBtn = Utils.castView(view, R.id.person_nav_btn, "field 'mPersonNavBtn'", ImageButton.class);
        personNavBtnView = view;
        // ButterKnife's debouncing listener ignores a second click until the first has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setPersonCenter();
            }
        });
        target.mPromptTv = Utils.findRequiredViewAsType(source, R.id.car_checked_item_prompt_tv, "field 'mPromptTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarConditionResidualOilActivity target = this.target;
        // Calling unbind a second time throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPersonNavBtn = null;
        target.mPromptTv = null;

        // Removes the click listener through the saved view reference so the button no longer
        // calls into the activity.
        personNavBtnView.setOnClickListener(null);
        personNavBtnView = null;
    }
}
