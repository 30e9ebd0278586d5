/*
 * Connects LatestNewsActivity's annotated fields and handlers to views found by id. The
 * constructor fills mMainLayout and mPullRecyclerView. It wires header_right_title so a tap calls
 * publishImage and a long press returns publishText's result. unbind clears those fields and
 * listeners and may run only once.
 */
package cn.obnotra.iov.app.user.news;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class LatestNewsActivity_ViewBinding implements Unbinder {
  private LatestNewsActivity target;

  private View headerRightTitleView;

  @UiThread
  public LatestNewsActivity_ViewBinding(LatestNewsActivity target) {
    // Searches the window's decor view, so the activity's content and header must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LatestNewsActivity_ViewBinding(final LatestNewsActivity target, View source) {
    this.target = target;

    View view;
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mPullRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_news_recycler, "field 'mPullRecyclerView'", PullToRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'publishImage' and method 'publishText'");
    headerRightTitleView = view;
    // The debouncing listener ignores a second tap arriving right after the first.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.publishImage();
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.publishText();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LatestNewsActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mPullRecyclerView = null;

    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView.setOnLongClickListener(null);
    headerRightTitleView = null;
  }
}
