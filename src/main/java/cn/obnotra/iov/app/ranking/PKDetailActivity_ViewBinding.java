/*
 * Wires PKDetailActivity's BindView fields and its share click to views found under a root view,
 * and undoes both in unbind. The one-argument constructor uses the window's decor view as that
 * root. Each lookup is required, so a missing id or a view of the wrong class fails during
 * construction and no field is left null.
 */
package cn.obnotra.iov.app.ranking;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class PKDetailActivity_ViewBinding implements Unbinder {
  private PKDetailActivity target;

  private View headerRightIcon;

  @UiThread
  public PKDetailActivity_ViewBinding(PKDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PKDetailActivity_ViewBinding(final PKDetailActivity target, View source) {
    this.target = target;

    target.mMainlayout = Utils.findRequiredViewAsType(source, R.id.activity_main_layout, "field 'mMainlayout'", RelativeLayout.class);
    target.mDatalayout = Utils.findRequiredViewAsType(source, R.id.activity_data_layout, "field 'mDatalayout'", LinearLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.pk_history_list, "field 'mListView'", ListView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'onShareClick'");
    headerRightIcon = view;
    // ButterKnife's debouncing listener ignores a second click posted before the first is handled,
    // so a double tap calls onShareClick once.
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
    PKDetailActivity target = this.target;
    // A second unbind throws, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainlayout = null;
    target.mDatalayout = null;
    target.mListView = null;

    // Removing the listener drops its reference to the activity.
    headerRightIcon.setOnClickListener(null);
    headerRightIcon = null;
  }
}
