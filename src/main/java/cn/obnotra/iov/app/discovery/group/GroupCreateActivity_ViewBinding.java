/*
 * Binds GroupCreateActivity's views and clicks. The constructor looks up each required view in
 * source, which is the window's decor view by default, and fills the five fields. It attaches
 * debouncing listeners that call goUpload for the upload area and goCreate for the header's right
 * title. unbind reverses this once: it clears the fields, removes both listeners and drops its
 * reference to the activity.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

public class GroupCreateActivity_ViewBinding implements Unbinder {
  private GroupCreateActivity target;

  /**
   * The two clickable views are kept so unbind can remove their listeners.
   */
  private View view2131298058;

  private View view2131297667;

  @UiThread
  public GroupCreateActivity_ViewBinding(GroupCreateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupCreateActivity_ViewBinding(final GroupCreateActivity target, View source) {
    this.target = target;

    View view;
    // A missing id throws, with the quoted field and method names in the message; the same view
    // serves as both field and click target.
    view = Utils.findRequiredView(source, R.id.lin_group_upload_head, "field 'mLinearLayout' and method 'goUpload'");
    target.mLinearLayout = Utils.castView(view, R.id.lin_group_upload_head, "field 'mLinearLayout'", LinearLayout.class);
    view2131298058 = view;
    // Debouncing ignores further taps until the main thread has finished handling the current one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goUpload();
      }
    });
    target.mLinearDefault = Utils.findRequiredViewAsType(source, R.id.lin_create_image_default, "field 'mLinearDefault'", LinearLayout.class);
    target.mLinearHead = Utils.findRequiredViewAsType(source, R.id.lin_create_image_head, "field 'mLinearHead'", LinearLayout.class);
    target.mImageHead = Utils.findRequiredViewAsType(source, R.id.group_create_head, "field 'mImageHead'", CircularImage.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.common_item_input, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'goCreate'");
    view2131297667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCreate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupCreateActivity target = this.target;
    // A second unbind throws, because target is set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearLayout = null;
    target.mLinearDefault = null;
    target.mLinearHead = null;
    target.mImageHead = null;
    target.mEditText = null;

    view2131298058.setOnClickListener(null);
    view2131298058 = null;
    view2131297667.setOnClickListener(null);
    view2131297667 = null;
  }
}
