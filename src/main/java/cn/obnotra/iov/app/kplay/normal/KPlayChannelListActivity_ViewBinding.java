/*
 * Connects the activity's annotated fields to views found in its window's decor view, and routes
 * clicks on the header's right title through a debouncing listener to startMyDownloader. The
 * clicked view is also kept in a field so that unbind can detach its listener. Unbind nulls every
 * bound field and may run only once.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class KPlayChannelListActivity_ViewBinding implements Unbinder {
  private KPlayChannelListActivity target;

  private View headerRightTitleView;

  @UiThread
  public KPlayChannelListActivity_ViewBinding(KPlayChannelListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KPlayChannelListActivity_ViewBinding(final KPlayChannelListActivity target, View source) {
    this.target = target;

    // Each findRequired call fails with the quoted field name if the view is missing or has the
    // wrong type.
    target.mKplayPullRecyclerView = Utils.findRequiredViewAsType(source, R.id.kplay_list, "field 'mKplayPullRecyclerView'", PullToRefreshRecyclerView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.kplay_content_layout, "field 'mLayout'", RelativeLayout.class);
    target.mKplayBar = Utils.findRequiredViewAsType(source, R.id.channel_bar_layout, "field 'mKplayBar'", KplayBarLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.header_right_title, "field 'mHeaderRightTitle' and method 'startMyDownloader'");
    target.mHeaderRightTitle = Utils.castView(view, R.id.header_right_title, "field 'mHeaderRightTitle'", TextView.class);
    // Kept so that unbind can remove the click listener after the activity's field has been
    // nulled.
    headerRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startMyDownloader();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    KPlayChannelListActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKplayPullRecyclerView = null;
    target.mLayout = null;
    target.mKplayBar = null;
    target.mHeaderRightTitle = null;

    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
  }
}
