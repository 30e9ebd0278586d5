/*
 * Binds the detail_list ListView into CarConditionResultNormalActivity's mListView field and
 * clears that field on unbind.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarConditionResultNormalActivity_ViewBinding implements Unbinder {
    private CarConditionResultNormalActivity target;

    @UiThread
    public CarConditionResultNormalActivity_ViewBinding(CarConditionResultNormalActivity target) {
        // Uses the window's decor view as the root for finding the list.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CarConditionResultNormalActivity_ViewBinding(CarConditionResultNormalActivity target, View source) {
        this.target = target;

        // Throws, naming the field, if the view is missing or is not a ListView.
        target.mListView = Utils.findRequiredViewAsType(source, R.id.detail_list, "field 'mListView'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarConditionResultNormalActivity target = this.target;
        // A second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mListView = null;
    }
}
