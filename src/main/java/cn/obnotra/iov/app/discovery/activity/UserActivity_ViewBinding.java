/*
 * Connects UserActivity's list and content layout fields to views found in a source view, and
 * clears them again on unbind. The constructor looks up each view by id and type; a missing or
 * wrongly typed view fails there. unbind nulls the target fields and this object's own target
 * reference.
 */
package cn.obnotra.iov.app.discovery.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import android.widget.RelativeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class UserActivity_ViewBinding implements Unbinder {
    private UserActivity target;

    @UiThread
    public UserActivity_ViewBinding(final UserActivity target, View source) {
        this.target = target;
        View view;
        // The text argument names the field in the error raised when the view is missing or of
        // another type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_activities_list, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
        target.mContentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'mContentLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mContentLayout = null;
    }
}
