/*
 * Binds FavoriteTopicFragment's pull-to-refresh list and main layout from the given source view,
 * using the same ids as the events fragment. unbind nulls both fields and the target, and calling
 * it a second time throws IllegalStateException.
 */
package cn.obnotra.iov.app.user.favorites;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.cstonline.peldeno3.R;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

/**
 * Binds FavoriteTopicFragment's views and click handlers; unbind() clears them once.
 */
public class FavoriteTopicFragment_ViewBinding implements Unbinder {
  private FavoriteTopicFragment target;

  @UiThread
  public FavoriteTopicFragment_ViewBinding(final FavoriteTopicFragment target, View source) {
    this.target = target;

    // Required views: a missing id or a wrong view type throws while binding.
    target.mPullRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_favorite_recycler, "field 'mPullRecyclerView'", PullToRefreshRecyclerView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteTopicFragment target = this.target;
    // Fails on a second unbind, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRecyclerView = null;
    target.mMainLayout = null;
  }
}
