/*
 * Binds GroupActivity's list and container views, and sends clicks on the header's right title to
 * startSifting. The one-argument constructor searches the window's decor view, so any view
 * anywhere in the window can be found. unbind clears both fields and the listener, and throws if
 * it is called twice.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class GroupActivity_ViewBinding implements Unbinder {
    private GroupActivity target;

    /**
     * Kept only so unbind can detach the click listener.
     */
    private View headerRightTitleView;

    @UiThread
    public GroupActivity_ViewBinding(GroupActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupActivity_ViewBinding(final GroupActivity target, View source) {
        this.target = target;

        View view;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.group_list, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
        target.mDateView = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mDateView'", RelativeLayout.class);

        // header_right_title must exist somewhere in source, or findRequiredView throws.
        view = Utils.findRequiredView(source, R.id.header_right_title, "method 'startSifting'");
        headerRightTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startSifting();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mDateView = null;

        // Detaching the listener drops the view's reference to the activity through the anonymous
        // listener.
        headerRightTitleView.setOnClickListener(null);
        headerRightTitleView = null;
    }
}
