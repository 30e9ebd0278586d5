/*
 * Binds FavoriteActivity's tab layout and view pager by id. The one-argument constructor uses the
 * window's decor view as the root to search. unbind sets both fields back to null and drops the
 * target, so a second unbind throws instead of clearing twice.
 */
package cn.obnotra.iov.app.user.favorites;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.widget.SlidingTableTabLayout;

/**
 * Binds FavoriteActivity's views and click handlers; unbind() clears them once.
 */
public class FavoriteActivity_ViewBinding implements Unbinder {
  private FavoriteActivity target;

  @UiThread
  public FavoriteActivity_ViewBinding(FavoriteActivity target) {
    // The decor view holds the whole window, so views from the content layout are found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FavoriteActivity_ViewBinding(final FavoriteActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // change fails at bind time.
    target.mSlidingTableTabLayout = Utils.findRequiredViewAsType(source, R.id.sliding_tab_layout, "field 'mSlidingTableTabLayout'", SlidingTableTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_favorite_viewpager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteActivity target = this.target;
    // target is null only after a previous unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSlidingTableTabLayout = null;
    target.mViewPager = null;
  }
}
