/*
 * Binds GroupSiftingActivity's list and main layout by id and wires the header's right title to
 * its GoGroupList confirm handler. The clicked view is kept so that unbind can remove its listener
 * and drop the reference, along with nulling the activity fields. A second unbind throws because
 * target is already null.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class GroupSiftingActivity_ViewBinding implements Unbinder {
  private GroupSiftingActivity target;

  private View headerRightTitleView;

  @UiThread
  public GroupSiftingActivity_ViewBinding(GroupSiftingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupSiftingActivity_ViewBinding(final GroupSiftingActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.group_sifting_list, "field 'mRecyclerView'", RecyclerView.class);
    target.mLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'GoGroupList'");
    headerRightTitleView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not call GoGroupList twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.GoGroupList();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupSiftingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mLayout = null;

    // Removing the listener stops a late click from calling into the unbound activity.
    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
  }
}
