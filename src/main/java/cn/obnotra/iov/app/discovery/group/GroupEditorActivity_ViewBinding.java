/*
 * Looks up the editor activity's views by resource id, stores them in the activity's fields, and
 * wires four row views so that tapping each calls one of the activity's goGroup* methods. The
 * single-argument constructor searches the window's decor view, so the layout must already be set
 * on the activity when it runs. The row views are also kept in this binder's own fields, because
 * unbind later needs them to detach their listeners. Calling unbind once clears every reference;
 * calling it again throws.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.cstonline.peldeno3.R;

public class GroupEditorActivity_ViewBinding implements Unbinder {
  private GroupEditorActivity target;

  /**
   * Clickable rows kept only here, since the activity has no fields for them; unbind uses them to
   * remove the listeners set in the constructor.
   */
  private View linGroupEditNameView;
  private View linGroupEditAddressView;
  private View linGroupEditTagView;
  private View linGroupEditSignView;

  @UiThread
  public GroupEditorActivity_ViewBinding(GroupEditorActivity target) {
    // The decor view is the search root, so this must run after the content view is inflated;
    // otherwise each required lookup below fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupEditorActivity_ViewBinding(final GroupEditorActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // absent from the source or the view is not of the requested class.
    target.mBackgroundImg = Utils.findRequiredViewAsType(source, R.id.bg_img_view, "field 'mBackgroundImg'", SquareImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.lin_group_scroll, "field 'mScrollView'", ScrollView.class);
    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.pull_head_layout, "field 'mHeadLayout'", GroupPullHeadLayout.class);
    target.mTextGroupName = Utils.findRequiredViewAsType(source, R.id.text_group_edit_name, "field 'mTextGroupName'", TextView.class);
    target.mTextGroupAddress = Utils.findRequiredViewAsType(source, R.id.text_group_edit_address, "field 'mTextGroupAddress'", TextView.class);
    target.mTextGroupSign = Utils.findRequiredViewAsType(source, R.id.text_group_edit_sign, "field 'mTextGroupSign'", TextView.class);
    target.mGroupTagShowView = Utils.findRequiredViewAsType(source, R.id.group_tag_view, "field 'mGroupTagShowView'", GridViewNoVScroll.class);
    // One local `view` is reused for all four rows; each is saved to its field before it gets a
    // listener, so unbind can reach every one.
    view = Utils.findRequiredView(source, R.id.lin_group_edit_name, "method 'goGroupName'");
    linGroupEditNameView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls goGroupName once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goGroupName();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_group_edit_address, "method 'goGroupAddress'");
    linGroupEditAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goGroupAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_group_edit_tag, "method 'goGroupTag'");
    linGroupEditTagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goGroupTag();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_group_edit_sign, "method 'goGroupSign'");
    linGroupEditSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goGroupSign();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is copied to a local and then nulled first, so a second unbind hits the null check
    // and throws instead of clearing again.
    GroupEditorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackgroundImg = null;
    target.mScrollView = null;
    target.mHeadLayout = null;
    target.mTextGroupName = null;
    target.mTextGroupAddress = null;
    target.mTextGroupSign = null;
    target.mGroupTagShowView = null;

    // Each anonymous listener captures the activity, so removing it stops the row view from
    // keeping the activity reachable after unbind.
    linGroupEditNameView.setOnClickListener(null);
    linGroupEditNameView = null;
    linGroupEditAddressView.setOnClickListener(null);
    linGroupEditAddressView = null;
    linGroupEditTagView.setOnClickListener(null);
    linGroupEditTagView = null;
    linGroupEditSignView.setOnClickListener(null);
    linGroupEditSignView = null;
  }
}
