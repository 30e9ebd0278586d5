/*
 * Connects a DetailInCarConditionActivity to its list and two layout views. The constructor
 * assigns each required view to the matching activity field. unbind nulls those fields once and
 * throws if it is called a second time.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class DetailInCarConditionActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; unbind uses this to detect a repeated call.
     */
    private DetailInCarConditionActivity target;

    @UiThread
    public DetailInCarConditionActivity_ViewBinding(DetailInCarConditionActivity target) {
        // Uses the decor view as the lookup root, so the activity's content view must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DetailInCarConditionActivity_ViewBinding(DetailInCarConditionActivity target, View source) {
        this.target = target;

        // Each lookup throws, with the quoted field name in the message, if the id is absent or
        // the view has another type.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.detail_list, "field 'mListView'", ListView.class);
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.detail_main_layout, "field 'mMainLayout'", FrameLayout.class);
        target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.detail_data_layout, "field 'mDataLayout'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DetailInCarConditionActivity target = this.target;
        // A second unbind reaches here with a null target and throws instead of clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
        target.mMainLayout = null;
        target.mDataLayout = null;
    }
}
