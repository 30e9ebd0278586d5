/*
 * Binds the download activity's player bar and view pager from a view tree and clears them on
 * unbind. The one-argument constructor uses the window's decor view as the source, and a second
 * unbind call throws IllegalStateException.
 */
package cn.obnotra.iov.app.kplay.normal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.cstonline.peldeno3.R;

public class KPlayDownloadActivity_ViewBinding implements Unbinder {
  private KPlayDownloadActivity target;

  @UiThread
  public KPlayDownloadActivity_ViewBinding(KPlayDownloadActivity target) {
    // Delegates to the two-argument form with the whole window as the source, so the ids can be
    // anywhere in the activity's layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KPlayDownloadActivity_ViewBinding(KPlayDownloadActivity target, View source) {
    this.target = target;

    target.mKplayBar = Utils.findRequiredViewAsType(source, R.id.kplay_bar_layout, "field 'mKplayBar'", KplayBarLayout.class);
    target.mDownloadPager = Utils.findRequiredViewAsType(source, R.id.my_download_viewpager, "field 'mDownloadPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KPlayDownloadActivity target = this.target;
    // Nulling target before clearing the fields makes any repeated unbind fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mKplayBar = null;
    target.mDownloadPager = null;
  }
}
