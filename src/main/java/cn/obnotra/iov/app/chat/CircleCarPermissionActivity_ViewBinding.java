/*
 * The constructor looks up each required view by id, stores it in the activity's fields and wires
 * two debounced clicks to activity methods. unbind undoes all of this: it clears every field and
 * detaches both listeners, using the two click views kept for that purpose. The binding holds its
 * target until unbind, which may run only once.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.widget.WithImageButton;

/**
 * Binds CircleCarPermissionActivity's views and clicks (what ButterKnife's processor would generate).
 */
public class CircleCarPermissionActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind, and that null marks the binding as cleared.
   */
  private CircleCarPermissionActivity target;

  /**
   * Kept only so that unbind can remove its click listener.
   */
  private View view_app_header_right_layout;

  private View view_circle_car_quit_layout;

  @UiThread
  public CircleCarPermissionActivity_ViewBinding(CircleCarPermissionActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleCarPermissionActivity_ViewBinding(final CircleCarPermissionActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails when the id is absent or the view has another type. The quoted text names
    // the field in that error.
    target.mStatusBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_status_check, "field 'mStatusBtn'", CheckBox.class);
    target.mStatusTv = Utils.findRequiredViewAsType(source, R.id.car_permission_status_tv, "field 'mStatusTv'", TextView.class);
    target.mGPSBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_gps_check, "field 'mGPSBtn'", CheckBox.class);
    target.mGPSTv = Utils.findRequiredViewAsType(source, R.id.car_permission_gps_tv, "field 'mGPSTv'", TextView.class);
    target.mFuelBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_fuel_check, "field 'mFuelBtn'", CheckBox.class);
    target.mFuelTv = Utils.findRequiredViewAsType(source, R.id.car_permission_fuel_tv, "field 'mFuelTv'", TextView.class);
    target.mMileBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_mile_check, "field 'mMileBtn'", CheckBox.class);
    target.mMileTv = Utils.findRequiredViewAsType(source, R.id.car_permission_mile_tv, "field 'mMileTv'", TextView.class);
    target.mAtViolationBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_at_violation_check, "field 'mAtViolationBtn'", CheckBox.class);
    target.mAtViolationTv = Utils.findRequiredViewAsType(source, R.id.car_permission_at_violation_tv, "field 'mAtViolationTv'", TextView.class);
    target.mFireBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_fire_check, "field 'mFireBtn'", CheckBox.class);
    target.mStateBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_state_check, "field 'mStateBtn'", CheckBox.class);
    target.mHitBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_hit_check, "field 'mHitBtn'", CheckBox.class);
    target.mViolationBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_violation_check, "field 'mViolationBtn'", CheckBox.class);
    target.mMaintainBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_maintain_check, "field 'mMaintainBtn'", CheckBox.class);
    target.mReviewBtn = Utils.findRequiredViewAsType(source, R.id.car_permission_review_check, "field 'mReviewBtn'", CheckBox.class);
    target.mAddCarSuccess = Utils.findRequiredViewAsType(source, R.id.lin_add_car_success, "field 'mAddCarSuccess'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.car_permission_data_layout, "field 'mDataLayout'", ScrollView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.car_permission_main_layout, "field 'mMainLayout'", LinearLayout.class);
    // This view is also found again below as the click target for quitCircle.
    target.mQuitBtn = Utils.findRequiredViewAsType(source, R.id.circle_car_quit_layout, "field 'mQuitBtn'", WithImageButton.class);
    view = Utils.findRequiredView(source, R.id.app_header_right_layout, "method 'setConfirmBtn'");
    view_app_header_right_layout = view;
    // The debouncing listener ignores a click that comes before the previous one was handled, so
    // rapid taps call setConfirmBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setConfirmBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_car_quit_layout, "method 'quitCircle'");
    view_circle_car_quit_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.quitCircle();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleCarPermissionActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's fields so they no longer point at the bound views.
    target.mStatusBtn = null;
    target.mStatusTv = null;
    target.mGPSBtn = null;
    target.mGPSTv = null;
    target.mFuelBtn = null;
    target.mFuelTv = null;
    target.mMileBtn = null;
    target.mMileTv = null;
    target.mAtViolationBtn = null;
    target.mAtViolationTv = null;
    target.mFireBtn = null;
    target.mStateBtn = null;
    target.mHitBtn = null;
    target.mViolationBtn = null;
    target.mMaintainBtn = null;
    target.mReviewBtn = null;
    target.mAddCarSuccess = null;
    target.mDataLayout = null;
    target.mMainLayout = null;
    target.mQuitBtn = null;
    // Detaching the listeners drops the views' references to the target held through the click
    // listeners.
    view_app_header_right_layout.setOnClickListener(null);
    view_app_header_right_layout = null;
    view_circle_car_quit_layout.setOnClickListener(null);
    view_circle_car_quit_layout = null;
  }
}
