/*
 * Binds RankingActivity's data and main layouts by id and routes the header share icon to
 * onShareClick through a debouncing listener. The one-argument constructor binds against the
 * window's decor view. unbind clears the target's fields and the click listener and can run only
 * once; a second call throws IllegalStateException.
 */
package cn.obnotra.iov.app.ranking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class RankingActivity_ViewBinding implements Unbinder {
  private RankingActivity target;

  private View headerRightIconView;

  @UiThread
  public RankingActivity_ViewBinding(RankingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankingActivity_ViewBinding(final RankingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or has the wrong type; the quoted text names the
    // field or method in that message.
    target.mDatalayout = Utils.findRequiredViewAsType(source, R.id.activity_data_layout, "field 'mDatalayout'", LinearLayout.class);
    target.mMainlayout = Utils.findRequiredViewAsType(source, R.id.activity_main_layout, "field 'mMainlayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'onShareClick'");
    headerRightIconView = view;
    // The debouncing listener drops rapid repeated taps before onShareClick is called.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as done for any later call.
    this.target = null;

    target.mDatalayout = null;
    target.mMainlayout = null;

    headerRightIconView.setOnClickListener(null);
    headerRightIconView = null;
  }
}
