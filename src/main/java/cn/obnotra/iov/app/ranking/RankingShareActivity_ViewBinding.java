/*
 * Connects RankingShareActivity to its views. The constructor stores the ranking layout in the
 * activity's mMainlayout and puts a debounced click listener on the header right icon that calls
 * onShareClick. unbind undoes both, and a second call throws IllegalStateException because the
 * first call sets target to null.
 */
package cn.obnotra.iov.app.ranking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class RankingShareActivity_ViewBinding implements Unbinder {
  private RankingShareActivity target;

  private View headerRightIconView;

  @UiThread
  public RankingShareActivity_ViewBinding(RankingShareActivity target) {
    // Searches for the views under the window's decor view, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankingShareActivity_ViewBinding(final RankingShareActivity target, View source) {
    this.target = target;

    View view;
    target.mMainlayout = Utils.findRequiredViewAsType(source, R.id.ranking_layout, "field 'mMainlayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'onShareClick'");
    headerRightIconView = view;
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
    RankingShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainlayout = null;

    headerRightIconView.setOnClickListener(null);
    headerRightIconView = null;
  }
}
