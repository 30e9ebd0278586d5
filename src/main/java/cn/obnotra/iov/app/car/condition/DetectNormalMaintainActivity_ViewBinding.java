/*
 * Connects a DetectNormalMaintainActivity to the two label and two value TextViews that its
 * setData fills. The constructor stores each required view in the matching activity field. unbind
 * clears those fields once and rejects a second call.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class DetectNormalMaintainActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null value means the fields were already cleared.
     */
    private DetectNormalMaintainActivity target;

    @UiThread
    public DetectNormalMaintainActivity_ViewBinding(DetectNormalMaintainActivity target) {
        // The decor view is the search root, so this must run after the activity's content view is
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DetectNormalMaintainActivity_ViewBinding(DetectNormalMaintainActivity target, View source) {
        this.target = target;

        // Fails with an exception naming the field if current_text is missing or is not a
        // TextView; the next three lookups behave the same way.
        target.mFirstTv = Utils.findRequiredViewAsType(source, R.id.current_text, "field 'mFirstTv'", TextView.class);
        target.mFirstValue = Utils.findRequiredViewAsType(source, R.id.current_value, "field 'mFirstValue'", TextView.class);
        target.mSecondTv = Utils.findRequiredViewAsType(source, R.id.end_text, "field 'mSecondTv'", TextView.class);
        target.mSecondValue = Utils.findRequiredViewAsType(source, R.id.end_value, "field 'mSecondValue'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetectNormalMaintainActivity target = this.target;
        // Throws on a repeated unbind, because the previous call already nulled the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mFirstTv = null;
        target.mFirstValue = null;
        target.mSecondTv = null;
        target.mSecondValue = null;
    }
}
