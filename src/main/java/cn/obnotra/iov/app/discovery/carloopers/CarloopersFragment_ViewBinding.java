/*
 * Connects CarloopersFragment to its layout: the constructor finds the pull-to-refresh list and
 * the main layout by id and stores them in the fragment's fields, and unbind clears those fields
 * again. A binding is meant to be unbound once.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import android.widget.RelativeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarloopersFragment_ViewBinding implements Unbinder {
    private CarloopersFragment target;

    @UiThread
    public CarloopersFragment_ViewBinding(final CarloopersFragment target, View source) {
        this.target = target;
        View view;
        target.mPullRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recycler, "field 'mPullRecyclerView'", PullToRefreshRecyclerView.class);
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CarloopersFragment target = this.target;
        // A second unbind finds the target already null and throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPullRecyclerView = null;
        target.mMainLayout = null;
    }
}
