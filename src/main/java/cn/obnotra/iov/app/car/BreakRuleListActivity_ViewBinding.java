/*
 * Binds BreakRuleListActivity's header right icon to its query method through a debouncing click
 * listener, keeping the view so unbind can clear that listener. When only the activity is given,
 * lookup searches its decor view.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class BreakRuleListActivity_ViewBinding implements Unbinder {
  private BreakRuleListActivity target;

  private View view2131297664;

  @UiThread
  public BreakRuleListActivity_ViewBinding(BreakRuleListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BreakRuleListActivity_ViewBinding(final BreakRuleListActivity target, View source) {
    this.target = target;

    View view;
    // The icon id must exist in the layout, or binding fails with the quoted description.
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'query'");
    view2131297664 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.query();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BreakRuleListActivity target = this.target;
    // Only the first unbind succeeds; a repeated call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131297664.setOnClickListener(null);
    view2131297664 = null;
  }
}
