/*
 * Connects UpdateFriendRemarkActivity's text box and clean button to its layout. It routes clicks
 * on the clean button to onCleanText and clicks on the header's right title to completeClick. The
 * one-argument constructor searches the activity's decor view. Each lookup is required, so a
 * missing or wrongly typed view fails at bind time. The clicked views are kept so unbind can
 * detach their listeners, and unbind may run only once: a second call throws
 * IllegalStateException.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class UpdateFriendRemarkActivity_ViewBinding implements Unbinder {
  private UpdateFriendRemarkActivity target;

  private View view2131297296;

  private View view2131297667;

  @UiThread
  public UpdateFriendRemarkActivity_ViewBinding(UpdateFriendRemarkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateFriendRemarkActivity_ViewBinding(final UpdateFriendRemarkActivity target,
      View source) {
    this.target = target;

    View view;
    target.contentInput = Utils.findRequiredViewAsType(source, R.id.update_remark_input, "field 'contentInput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_clean_btn, "field 'cleanBtn' and method 'onCleanText'");
    target.cleanBtn = Utils.castView(view, R.id.edit_clean_btn, "field 'cleanBtn'", ImageButton.class);
    view2131297296 = view;
    // The debouncing listener drops a click that arrives before the previous one has settled, so a
    // quick double tap does not call the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCleanText();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'completeClick'");
    view2131297667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.completeClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateFriendRemarkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentInput = null;
    target.cleanBtn = null;

    view2131297296.setOnClickListener(null);
    view2131297296 = null;
    view2131297667.setOnClickListener(null);
    view2131297667 = null;
  }
}
