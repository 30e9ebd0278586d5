/*
 * Connects GroupDescActivity's text input and length label fields to the views in its layout. It
 * also sends debounced clicks on the header's right title to onSavebtn, and unbind reverses both.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class GroupDescActivity_ViewBinding implements Unbinder {
  private GroupDescActivity target;

  private View headerRightTitleView;

  @UiThread
  public GroupDescActivity_ViewBinding(GroupDescActivity target) {
    // Uses the window's decor view as root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupDescActivity_ViewBinding(final GroupDescActivity target, View source) {
    this.target = target;

    target.mMoodInput = Utils.findRequiredViewAsType(source, R.id.update_mood_input, "field 'mMoodInput'", EditText.class);
    target.mInputLength = Utils.findRequiredViewAsType(source, R.id.update_mood_input_length, "field 'mInputLength'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'onSavebtn'");
    headerRightTitleView = view;
    // Debouncing drops a click that follows another before the main thread re-enables clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSavebtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupDescActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMoodInput = null;
    target.mInputLength = null;

    // Removing the listener stops the view from holding on to the activity after unbinding.
    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
  }
}
