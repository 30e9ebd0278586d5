/*
 * Binds FavoriteEventsFragment's pull-to-refresh list and main layout from the given source view.
 * unbind nulls both fields and the target, and calling it a second time throws
 * IllegalStateException.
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
 * Binds FavoriteEventsFragment's views and click handlers; unbind() clears them once.
 */
public class FavoriteEventsFragment_ViewBinding implements Unbinder {
  private FavoriteEventsFragment target;

  @UiThread
  public FavoriteEventsFragment_ViewBinding(final FavoriteEventsFragment target, View source) {
    this.target = target;

    // Both views are required; a missing id or a wrong view type throws during construction.
    target.mPullRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_favorite_recycler, "field 'mPullRecyclerView'", PullToRefreshRecyclerView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteEventsFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullRecyclerView = null;
    target.mMainLayout = null;
  }
}
