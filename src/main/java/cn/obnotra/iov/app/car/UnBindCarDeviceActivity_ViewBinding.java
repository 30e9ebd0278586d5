/*
 * Connects an UnBindCarDeviceActivity to its layout. The constructor fills
 * mUnbindCarDeviceCardInput and routes debounced clicks on the unbind button to submitCilck, and
 * unbind clears both once, throwing on a second call.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class UnBindCarDeviceActivity_ViewBinding implements Unbinder {
    private UnBindCarDeviceActivity target;

    private View submitClick;

    @UiThread
    public UnBindCarDeviceActivity_ViewBinding(UnBindCarDeviceActivity target) {
        // Uses the decor view, so the content view must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public UnBindCarDeviceActivity_ViewBinding(final UnBindCarDeviceActivity target, View source) {
        this.target = target;

        target.mUnbindCarDeviceCardInput = Utils.findRequiredViewAsType(source, R.id.unbind_car_device_card_input, "field 'mUnbindCarDeviceCardInput'", TextView.class);
        // The button has no activity field; it is kept in submitClick only so unbind can remove
        // its listener.
        View view = Utils.findRequiredView(source, R.id.unbind_car_device_btn, "method 'submitCilck'");
        submitClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.submitCilck();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        UnBindCarDeviceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before anything else makes a repeated unbind fail at the check above.
        this.target = null;

        target.mUnbindCarDeviceCardInput = null;

        submitClick.setOnClickListener(null);
        submitClick = null;
    }
}
