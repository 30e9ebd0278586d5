/*
 * Connects EditTrackNameActivity's edit field, clear button and header title to the activity.
 * Clicks on the clear button go to onCilcik and clicks on the title go to complete. The two
 * clickable views are kept in their own fields so that unbind can remove their listeners after the
 * activity's fields are nulled. unbind may run only once.
 */
package cn.obnotra.iov.app.car.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class EditTrackNameActivity_ViewBinding implements Unbinder {
  private EditTrackNameActivity target;

  /**
   * Clear button, kept only so that unbind can detach its listener.
   */
  private View view2131298256;
  private View view2131297667;

  @UiThread
  public EditTrackNameActivity_ViewBinding(EditTrackNameActivity target) {
    // With no source given, views are searched in the whole window, so setContentView must already
    // have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditTrackNameActivity_ViewBinding(final EditTrackNameActivity target, View source) {
    this.target = target;

    View view;
    target.mEditView = Utils.findRequiredViewAsType(source, R.id.edt_track_name, "field 'mEditView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.menu_right_edit_clean_btn, "field 'mCleanBtn' and method 'onCilcik'");
    target.mCleanBtn = Utils.castView(view, R.id.menu_right_edit_clean_btn, "field 'mCleanBtn'", ImageButton.class);
    view2131298256 = view;
    // ButterKnife's debouncing listener drops a click that arrives while a previous one is still
    // being dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCilcik();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_title, "field 'mRightView' and method 'complete'");
    target.mRightView = Utils.castView(view, R.id.header_right_title, "field 'mRightView'", TextView.class);
    view2131297667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.complete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTrackNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditView = null;
    target.mCleanBtn = null;
    target.mRightView = null;

    // Removing the listeners stops the views from calling into the released activity.
    view2131298256.setOnClickListener(null);
    view2131298256 = null;
    view2131297667.setOnClickListener(null);
    view2131297667 = null;
  }
}
