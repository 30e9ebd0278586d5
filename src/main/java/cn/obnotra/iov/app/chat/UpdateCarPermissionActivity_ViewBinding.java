/*
 * Binds an UpdateCarPermissionActivity to its views. The constructor fills the ten view fields
 * (one name box and nine checkboxes) and routes clicks on the header's right title to
 * onUpdatePermission. unbind clears those fields and that listener, and it may run only once.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class UpdateCarPermissionActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind throws because of this.
   */
  private UpdateCarPermissionActivity target;

  /**
   * Kept only so unbind can remove its listener, as the activity has no field for this view.
   */
  private View headerRightTitleView;

  @UiThread
  public UpdateCarPermissionActivity_ViewBinding(UpdateCarPermissionActivity target) {
    // Searches the whole window from its decor view, so ids anywhere in the window resolve.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateCarPermissionActivity_ViewBinding(final UpdateCarPermissionActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field if the id is missing or
    // the view is not the stated class, so a layout lacking any of these views fails at bind time.
    target.carModelName = Utils.findRequiredViewAsType(source, R.id.car_permission_model_name, "field 'carModelName'", EditText.class);
    target.mStatusBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_status_check, "field 'mStatusBtn'", CheckBox.class);
    target.mGPSBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_gps_check, "field 'mGPSBtn'", CheckBox.class);
    target.mFuelBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_fuel_check, "field 'mFuelBtn'", CheckBox.class);
    target.mMileBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_mile_check, "field 'mMileBtn'", CheckBox.class);
    target.mFireBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_fire_check, "field 'mFireBtn'", CheckBox.class);
    target.mHitBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_hit_check, "field 'mHitBtn'", CheckBox.class);
    target.mViolationBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_violation_check, "field 'mViolationBtn'", CheckBox.class);
    target.mMaintainBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_maintain_check, "field 'mMaintainBtn'", CheckBox.class);
    target.mReviewBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_review_check, "field 'mReviewBtn'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'onUpdatePermission'");
    headerRightTitleView = view;
    // Debounced, so a rapid double tap on the title runs onUpdatePermission, and with it the save,
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdatePermission();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateCarPermissionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its views; any later use of them sees null.
    target.carModelName = null;
    target.mStatusBtn = null;
    target.mGPSBtn = null;
    target.mFuelBtn = null;
    target.mMileBtn = null;
    target.mFireBtn = null;
    target.mHitBtn = null;
    target.mViolationBtn = null;
    target.mMaintainBtn = null;
    target.mReviewBtn = null;

    // Detaching the listener removes the view's reference back to the activity through the
    // anonymous listener.
    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
  }
}
