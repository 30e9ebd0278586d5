/*
 * Connects the annotated fields and handlers of CarCircleManageActivity to views in its layout and
 * detaches them again. The one-argument constructor binds against the activity's window decor
 * view. The two-argument one looks up each required view, throwing if one is missing or of the
 * wrong type, and attaches listeners that forward to changeTotalright and exitAllCircle.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarCircleManageActivity_ViewBinding implements Unbinder {
  private CarCircleManageActivity target;

  /**
   * Kept so unbind can remove the listeners; the two fields hold the checkbox and the exit button.
   */
  private View view2131296594;

  private View view2131296591;

  @UiThread
  public CarCircleManageActivity_ViewBinding(CarCircleManageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarCircleManageActivity_ViewBinding(final CarCircleManageActivity target,
      View source) {
    this.target = target;

    View view;
    // Looked up as a plain View first because it is both stored in a field and given a listener.
    view = Utils.findRequiredView(source, R.id.car_circle_privacy_cb, "field 'mCarCirclePrivacyCb' and method 'changeTotalright'");
    target.mCarCirclePrivacyCb = Utils.castView(view, R.id.car_circle_privacy_cb, "field 'mCarCirclePrivacyCb'", CheckBox.class);
    view2131296594 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        target.changeTotalright(isChecked);
      }
    });
    target.mCarCircleList = Utils.findRequiredViewAsType(source, R.id.car_circle_list, "field 'mCarCircleList'", ListView.class);
    target.mCarCircleMainLayout = Utils.findRequiredViewAsType(source, R.id.car_circle_main_layout, "field 'mCarCircleMainLayout'", FrameLayout.class);
    target.mCarCircleDataLayout = Utils.findRequiredViewAsType(source, R.id.car_circle_data_layout, "field 'mCarCircleDataLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.car_circle_exit_all_btn, "method 'exitAllCircle'");
    view2131296591 = view;
    // DebouncingOnClickListener drops a second click arriving in quick succession, so a double tap
    // does not open two dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.exitAllCircle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarCircleManageActivity target = this.target;
    // unbind may run only once; the target reference is dropped before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarCirclePrivacyCb = null;
    target.mCarCircleList = null;
    target.mCarCircleMainLayout = null;
    target.mCarCircleDataLayout = null;

    ((CompoundButton) view2131296594).setOnCheckedChangeListener(null);
    view2131296594 = null;
    view2131296591.setOnClickListener(null);
    view2131296591 = null;
  }
}
