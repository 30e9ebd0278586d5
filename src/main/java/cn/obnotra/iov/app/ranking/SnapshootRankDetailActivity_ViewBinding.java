/*
 * Connects SnapshootRankDetailActivity to its views. The constructor fills mMainLayout, mViewPager
 * and mSlidingTableTabLayout from the source view and makes a debounced click on the header right
 * icon call share. unbind clears those three fields and the listener, and throws
 * IllegalStateException if called again after target has been set to null.
 */
package cn.obnotra.iov.app.ranking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.SlidingTableTabLayout;
import cn.cstonline.peldeno3.R;

public class SnapshootRankDetailActivity_ViewBinding implements Unbinder {
  private SnapshootRankDetailActivity target;

  private View headerRightIconView;

  @UiThread
  public SnapshootRankDetailActivity_ViewBinding(SnapshootRankDetailActivity target) {
    // Uses the window's decor view as the search root, so it must run after setContentView;
    // onCreate binds right after setting the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SnapshootRankDetailActivity_ViewBinding(final SnapshootRankDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.rank_mileage_main_layout, "field 'mMainLayout'", FrameLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.rank_view_pager, "field 'mViewPager'", ViewPager.class);
    target.mSlidingTableTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'mSlidingTableTabLayout'", SlidingTableTabLayout.class);
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'share'");
    headerRightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.share();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SnapshootRankDetailActivity target = this.target;
    // The null check makes a second unbind fail loudly instead of clearing fields on an activity
    // that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mViewPager = null;
    target.mSlidingTableTabLayout = null;

    headerRightIconView.setOnClickListener(null);
    headerRightIconView = null;
  }
}
