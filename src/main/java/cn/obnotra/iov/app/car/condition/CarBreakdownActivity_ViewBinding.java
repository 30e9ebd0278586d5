/*
 * Binds CarBreakdownActivity's list view: the constructor finds it in the given root view and
 * stores it on the activity, and unbind clears it again.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarBreakdownActivity_ViewBinding implements Unbinder {
	private CarBreakdownActivity target;

	@UiThread
	public CarBreakdownActivity_ViewBinding(CarBreakdownActivity target) {
		// Uses the window's decor view as the root, so the activity's content must already be set.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public CarBreakdownActivity_ViewBinding(CarBreakdownActivity target, View source) {
		this.target = target;

		target.mListView = Utils.findRequiredViewAsType(source, R.id.car_breakdown_list, "field 'mListView'", ListView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		CarBreakdownActivity target = this.target;
		// A second unbind throws, since the first one already cleared target.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mListView = null;
	}
}
