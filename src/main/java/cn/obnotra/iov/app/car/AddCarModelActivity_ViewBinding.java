/*
 * Connects AddCarModelActivity's views and click handlers. The constructor looks up each required
 * view under the source view, assigns the three view fields, and attaches debouncing click
 * listeners that call the matching activity methods. unbind undoes all of this so the views no
 * longer reference the activity.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.cstonline.peldeno3.R;

public class AddCarModelActivity_ViewBinding implements Unbinder {
  private AddCarModelActivity target;

  /**
   * Each view is kept so that unbind can remove its listener.
   */
  private View view2131296337;

  private View view2131296335;

  private View view2131296344;

  private View view2131297667;

  @UiThread
  public AddCarModelActivity_ViewBinding(AddCarModelActivity target) {
    // Searches the views from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCarModelActivity_ViewBinding(final AddCarModelActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent, and the description names the field and method
    // involved.
    view = Utils.findRequiredView(source, R.id.add_car_edit_car_type_layout, "field 'mAddCarCarTypeTv' and method 'toChooseCarType'");
    target.mAddCarCarTypeTv = Utils.castView(view, R.id.add_car_edit_car_type_layout, "field 'mAddCarCarTypeTv'", FullHorizontalButton.class);
    view2131296337 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChooseCarType();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_car_edit_car_displacement_layout, "field 'mAddCarCarDpmTv' and method 'toChooseCarDisplacement'");
    target.mAddCarCarDpmTv = Utils.castView(view, R.id.add_car_edit_car_displacement_layout, "field 'mAddCarCarDpmTv'", FullHorizontalButton.class);
    view2131296335 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChooseCarDisplacement();
      }
    });
    view = Utils.findRequiredView(source, R.id.add_car_next_step_btn, "field 'mNextStepBtn' and method 'nextStepClick'");
    target.mNextStepBtn = Utils.castView(view, R.id.add_car_next_step_btn, "field 'mNextStepBtn'", Button.class);
    view2131296344 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStepClick();
      }
    });
    // The header's right title only receives a click listener; no field holds it.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'saveData'");
    view2131297667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveData();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCarModelActivity target = this.target;
    // Because target is set to null at the end, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAddCarCarTypeTv = null;
    target.mAddCarCarDpmTv = null;
    target.mNextStepBtn = null;

    // Clearing the listeners stops the views from holding the activity through the anonymous
    // listener classes.
    view2131296337.setOnClickListener(null);
    view2131296337 = null;
    view2131296335.setOnClickListener(null);
    view2131296335 = null;
    view2131296344.setOnClickListener(null);
    view2131296344 = null;
    view2131297667.setOnClickListener(null);
    view2131297667 = null;

    this.target = null;
  }
}
