/*
 * Binds the three annotated views and the confirm-button click of ShareSelectTimeActivity, and
 * undoes both in unbind. The one-argument constructor searches the window's decor view, and the
 * click goes through a debouncing listener to setConfirmBtn. unbind clears target on its first
 * call, so a second call throws IllegalStateException.
 */
package cn.obnotra.iov.app.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.ui.CircularTimeSelector;
import cn.cstonline.peldeno3.R;

public class ShareSelectTimeActivity_ViewBinding implements Unbinder {
	private ShareSelectTimeActivity target;

	private View view2131299242;

	@UiThread
	public ShareSelectTimeActivity_ViewBinding(ShareSelectTimeActivity target) {
		// The lookup root is the whole window, so setContentView must have run before binding.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public ShareSelectTimeActivity_ViewBinding(final ShareSelectTimeActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws if the id is missing or has another type; the quoted text
		// names the field in that error.
		target.mTimeSelector = Utils.findRequiredViewAsType(source, R.id.time_selector, "field 'mTimeSelector'", CircularTimeSelector.class);
		target.mTimeStopShare = Utils.findRequiredViewAsType(source, R.id.stop_time, "field 'mTimeStopShare'", TextView.class);
		target.mTimeValue = Utils.findRequiredViewAsType(source, R.id.select_time, "field 'mTimeValue'", TextView.class);
		view = Utils.findRequiredView(source, R.id.team_time_select_confirm_btn, "method 'setConfirmBtn'");
		// Kept so unbind can detach the click listener later.
		view2131299242 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.setConfirmBtn();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		ShareSelectTimeActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mTimeSelector = null;
		target.mTimeStopShare = null;
		target.mTimeValue = null;

		view2131299242.setOnClickListener(null);
		view2131299242 = null;
	}
}
