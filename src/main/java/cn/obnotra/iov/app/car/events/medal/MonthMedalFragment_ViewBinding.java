/*
 * Looks up the month fragment's main layout and list inside the given view and writes them into
 * its fields, and unbind() nulls them again. Each binding can be unbound once.
 */
package cn.obnotra.iov.app.car.events.medal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

/**
 * Binds a MonthMedalFragment's views, and unbind() releases them.
 */
public class MonthMedalFragment_ViewBinding implements Unbinder {
  private MonthMedalFragment target;

  @UiThread
  public MonthMedalFragment_ViewBinding(MonthMedalFragment target, View source) {
    this.target = target;

    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    // The list is looked up under the same id the day fragment uses, so the month layout must
    // contain a RecyclerView with that id, or the lookup throws.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.day_medal_specific_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthMedalFragment target = this.target;
    // Calling unbind() twice throws, since target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mRecyclerView = null;
  }
}
