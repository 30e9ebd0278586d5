/*
 * Connects MyAccountActivity's fields and click handlers to its layout. The constructor looks up
 * two container layouts as plain fields. It finds three FullHorizontalButton rows that are both
 * fields and click targets, plus two rows that have only click handlers. Each clickable view is
 * also kept in its own view field, so unbind can detach every listener and clear the activity
 * fields.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.cstonline.peldeno3.R;

public class MyAccountActivity_ViewBinding implements Unbinder {
  private MyAccountActivity target;

  private View view2131298359;

  private View view2131298358;

  private View view2131298361;

  private View view2131299064;

  private View view2131299554;

  @UiThread
  public MyAccountActivity_ViewBinding(MyAccountActivity target) {
    // With no root given, views are searched for in the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAccountActivity_ViewBinding(final MyAccountActivity target, View source) {
    this.target = target;

    View view;
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", FrameLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", LinearLayout.class);
    // One lookup serves both the field and the listener; castView then checks that the view really
    // is a FullHorizontalButton.
    view = Utils.findRequiredView(source, R.id.my_account_mobileNo, "field 'mMobileNoView' and method 'onSetMobileNO'");
    target.mMobileNoView = Utils.castView(view, R.id.my_account_mobileNo, "field 'mMobileNoView'", FullHorizontalButton.class);
    view2131298359 = view;
    // Debouncing drops rapid repeated taps, so one quick double tap opens only one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetMobileNO();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_account_login_password, "field 'mLoginPassword' and method 'onSetLoginPassword'");
    target.mLoginPassword = Utils.castView(view, R.id.my_account_login_password, "field 'mLoginPassword'", FullHorizontalButton.class);
    view2131298358 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetLoginPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_account_pay_password, "field 'mPayPassword' and method 'onSetPayPassword'");
    target.mPayPassword = Utils.castView(view, R.id.my_account_pay_password, "field 'mPayPassword'", FullHorizontalButton.class);
    view2131298361 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetPayPassword();
      }
    });
    // The identity and driving-license rows have no activity field, so these view fields are their
    // only references here.
    view = Utils.findRequiredView(source, R.id.setting_identity_info, "method 'onSetIdentityInfo'");
    view2131299064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetIdentityInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_driving_license, "method 'onSetDrivingLicense'");
    view2131299554 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetDrivingLicense();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAccountActivity target = this.target;
    // unbind can succeed only once; after target has been cleared, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity fields are cleared so the activity no longer points at views after unbinding.
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mMobileNoView = null;
    target.mLoginPassword = null;
    target.mPayPassword = null;

    // Each listener is removed before its reference is dropped, so the rows stop calling handlers
    // on the unbound activity.
    view2131298359.setOnClickListener(null);
    view2131298359 = null;
    view2131298358.setOnClickListener(null);
    view2131298358 = null;
    view2131298361.setOnClickListener(null);
    view2131298361 = null;
    view2131299064.setOnClickListener(null);
    view2131299064 = null;
    view2131299554.setOnClickListener(null);
    view2131299554 = null;
  }
}
