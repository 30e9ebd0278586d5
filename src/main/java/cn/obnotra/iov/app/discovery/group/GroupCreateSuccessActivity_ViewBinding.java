/*
 * Binds GroupCreateSuccessActivity's image and name fields and wires three views through
 * debouncing listeners: the header's right title to goComplete, the edit button to goEdit and the
 * invite row to goInvite. The constructor without a view uses the window's decor view as root.
 * unbind may run once; it clears the two fields and all three listeners.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class GroupCreateSuccessActivity_ViewBinding implements Unbinder {
  private GroupCreateSuccessActivity target;

  /**
   * The clickable views are held so unbind can remove each listener.
   */
  private View view2131297667;

  private View view2131296529;

  private View view2131298065;

  @UiThread
  public GroupCreateSuccessActivity_ViewBinding(GroupCreateSuccessActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupCreateSuccessActivity_ViewBinding(final GroupCreateSuccessActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is absent from source, naming the field or method in the
    // message.
    target.mGroupHead = Utils.findRequiredViewAsType(source, R.id.image_group_head, "field 'mGroupHead'", ImageView.class);
    target.mGroupName = Utils.findRequiredViewAsType(source, R.id.text_group_name, "field 'mGroupName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'goComplete'");
    view2131297667 = view;
    // Debounced, so a quick second tap before the first one is handled is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goComplete();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_group_edit_group, "method 'goEdit'");
    view2131296529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goEdit();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_invite_member, "method 'goInvite'");
    view2131298065 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goInvite();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupCreateSuccessActivity target = this.target;
    // target is set to null right after this check, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupHead = null;
    target.mGroupName = null;

    view2131297667.setOnClickListener(null);
    view2131297667 = null;
    view2131296529.setOnClickListener(null);
    view2131296529 = null;
    view2131298065.setOnClickListener(null);
    view2131298065 = null;
  }
}
