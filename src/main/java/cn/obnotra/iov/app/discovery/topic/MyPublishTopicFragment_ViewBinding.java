/*
 * Sets the fragment's pull-to-refresh list and main layout from views found by id in the source
 * view, and unbind sets both back to null. Required lookups make a missing or mistyped view fail
 * immediately. The target is dropped on the first unbind, so calling unbind again throws
 * IllegalStateException.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import android.widget.RelativeLayout;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class MyPublishTopicFragment_ViewBinding implements Unbinder {
    private MyPublishTopicFragment target;

    @UiThread
    public MyPublishTopicFragment_ViewBinding(final MyPublishTopicFragment target, View source) {
        this.target = target;
        View view;
        target.mPullRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_topic_recycler, "field 'mPullRecyclerView'", PullToRefreshRecyclerView.class);
        target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyPublishTopicFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPullRecyclerView = null;
        target.mMainLayout = null;
    }
}
