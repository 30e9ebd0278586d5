/*
 * Binds TopicListActivity's root layout and pull-to-refresh list, either from the activity's decor
 * view or from a given view. unbind clears both fields and throws if it is called a second time.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class TopicListActivity_ViewBinding implements Unbinder {
  private TopicListActivity target;

  @UiThread
  public TopicListActivity_ViewBinding(TopicListActivity target) {
    // The window's decor view is the search root, so the ids are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicListActivity_ViewBinding(TopicListActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if either id is missing or its view has another class.
    target.mMaiLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMaiLayout'", RelativeLayout.class);
    target.mPullRecyclerView = Utils.findRequiredViewAsType(source, R.id.topic_list_view, "field 'mPullRecyclerView'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMaiLayout = null;
    target.mPullRecyclerView = null;
  }
}
