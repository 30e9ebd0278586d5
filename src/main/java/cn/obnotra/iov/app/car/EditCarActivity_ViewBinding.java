/*
 * Connects an EditCarActivity to the views of its inflated layout and forwards user input on those
 * views to the activity's no-argument handler methods. The constructor looks up each view by
 * resource id under a root view. It stores most of them in the activity's fields. It attaches one
 * checked-change listener and ten debounced click listeners that call back into the activity.
 * Every view that gets a listener is also kept in a private field here, so that unbind can later
 * detach it. Call unbind at most once after construction: it nulls the activity's fields, then
 * removes each listener and drops the held views.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.cstonline.peldeno3.R;

/**
 * The ButterKnife Unbinder contract lets the activity release these bindings through the single
 * unbind call.
 */
public class EditCarActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to detect a second
   * call.
   */
  private EditCarActivity target;

  /**
   * Kept apart from the click-listener views because unbind must cast it back to CompoundButton to
   * clear its checked-change listener.
   */
  private View carDefaultView;
  private View wifiSettingView;
  private View msgNotificationLayout;
  private View baseInfoLayout;
  private View licenseInfoLayout;
  private View insuranceInfoLayout;
  private View maintainInfoLayout;
  private View bindDeviceLayout;
  private View queryCityLayout;
  private View annualInfoLayout;
  private View headerRightIcon;

  @UiThread
  public EditCarActivity_ViewBinding(EditCarActivity target) {
    // Using the window's decor view as the search root means every id below is looked up across
    // the whole window, not inside a single sub-layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditCarActivity_ViewBinding(final EditCarActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws if the id is absent under source or the view is not
    // of the given class. The quoted description is what appears in that error, so a missing id
    // fails binding immediately rather than leaving a null field.
    target.mEditCarMainLayout = Utils.findRequiredViewAsType(source, R.id.edit_car_main_layout, "field 'mEditCarMainLayout'", RelativeLayout.class);
    target.mEditCarDataLayout = Utils.findRequiredViewAsType(source, R.id.edit_car_data_layout, "field 'mEditCarDataLayout'", ScrollView.class);
    target.mMenuLeftUserAvatar = Utils.findRequiredViewAsType(source, R.id.menu_left_user_avatar, "field 'mMenuLeftUserAvatar'", CircularImage.class);
    target.mEditCarCarNickNameText = Utils.findRequiredViewAsType(source, R.id.edit_car_car_nick_name_text, "field 'mEditCarCarNickNameText'", TextView.class);
    target.mCarShapeImage = Utils.findRequiredViewAsType(source, R.id.edit_car_shape_image, "field 'mCarShapeImage'", ImageView.class);
    target.mMsgNotification = Utils.findRequiredViewAsType(source, R.id.edit_car_msg_notification_text, "field 'mMsgNotification'", TextView.class);
    target.mEditCarCarTypeText = Utils.findRequiredViewAsType(source, R.id.edit_car_car_type_text, "field 'mEditCarCarTypeText'", TextView.class);
    target.mEditCarPlateText = Utils.findRequiredViewAsType(source, R.id.edit_car_plate_text, "field 'mEditCarPlateText'", TextView.class);
    target.mEditCarCarDeviceText = Utils.findRequiredViewAsType(source, R.id.edit_car_car_device_text, "field 'mEditCarCarDeviceText'", TextView.class);
    target.mEditCarQueryCityText = Utils.findRequiredViewAsType(source, R.id.edit_car_query_city_text, "field 'mEditCarQueryCityText'", TextView.class);
    target.mCarLicenseComplete = Utils.findRequiredViewAsType(source, R.id.car_license_info_complete, "field 'mCarLicenseComplete'", TextView.class);
    target.mCarInsuranceComplete = Utils.findRequiredViewAsType(source, R.id.car_insurance_info_complete, "field 'mCarInsuranceComplete'", TextView.class);
    target.mCarMaintainComplete = Utils.findRequiredViewAsType(source, R.id.car_maintain_info_complete, "field 'mCarMaintainComplete'", TextView.class);
    target.mCarAnnualComplete = Utils.findRequiredViewAsType(source, R.id.car_annual_info_complete, "field 'mCarAnnualComplete'", TextView.class);
    target.mCarAttributionLabel = Utils.findRequiredViewAsType(source, R.id.car_attribution_label, "field 'mCarAttributionLabel'", TextView.class);
    // The view is fetched and then cast in two steps because the same view serves both as the
    // mCarDefault field and as the listener host.
    view = Utils.findRequiredView(source, R.id.edit_car_default_box, "field 'mCarDefault' and method 'getCheckDefault'");
    target.mCarDefault = Utils.castView(view, R.id.edit_car_default_box, "field 'mCarDefault'", CheckBox.class);
    carDefaultView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.getCheckDefault();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_wifi_setting, "field 'mWifiSetting' and method 'wifiSetting'");
    target.mWifiSetting = Utils.castView(view, R.id.car_wifi_setting, "field 'mWifiSetting'", FullHorizontalButton.class);
    wifiSettingView = view;
    // In ButterKnife, a debounced listener ignores further clicks until a re-enable posted to the
    // main thread has run, so a fast double tap reaches wifiSetting only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.wifiSetting();
      }
    });
    // From here on, the views are bound only for their click handlers: the activity gets no field
    // for them, and this class keeps the only reference it needs for unbind.
    view = Utils.findRequiredView(source, R.id.edit_car_msg_notification_layout, "method 'toNewMsgNotification'");
    msgNotificationLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toNewMsgNotification();
      }
    });
    view = Utils.findRequiredView(source, R.id.base_info_layout, "method 'startInfo'");
    baseInfoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.startInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_license_info_layout, "method 'startLicense'");
    licenseInfoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.startLicense();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_insurance_info_layout, "method 'startInsurance'");
    insuranceInfoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.startInsurance();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_maintain_info_layout, "method 'startMaintain'");
    maintainInfoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.startMaintain();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_car_bind_device_ll, "method 'bindDevice'");
    bindDeviceLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bindDevice();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_car_query_city_layout, "method 'toQueryCity'");
    queryCityLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toQueryCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_car_annual_layout, "method 'toAnnualInfo'");
    annualInfoLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toAnnualInfo();
      }
    });
    // The header icon may sit outside the edit-car layouts, so it is found only because the search
    // root covers the whole window.
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'showDialog'");
    headerRightIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.showDialog();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading the field into a local before nulling it lets the rest of the method clear the
    // activity's fields after this binding is already marked as cleared.
    EditCarActivity target = this.target;
    // A second unbind call fails loudly here instead of throwing a NullPointerException further
    // down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields stops the activity from holding views of a layout that is
    // being torn down; any later access to them in the activity will see null.
    target.mEditCarMainLayout = null;
    target.mEditCarDataLayout = null;
    target.mMenuLeftUserAvatar = null;
    target.mEditCarCarNickNameText = null;
    target.mCarShapeImage = null;
    target.mMsgNotification = null;
    target.mEditCarCarTypeText = null;
    target.mEditCarPlateText = null;
    target.mEditCarCarDeviceText = null;
    target.mEditCarQueryCityText = null;
    target.mCarLicenseComplete = null;
    target.mCarInsuranceComplete = null;
    target.mCarMaintainComplete = null;
    target.mCarAnnualComplete = null;
    target.mCarAttributionLabel = null;
    target.mCarDefault = null;
    target.mWifiSetting = null;

    ((CompoundButton) carDefaultView).setOnCheckedChangeListener(null);
    carDefaultView = null;
    // Detaching each click listener drops the anonymous listener's reference to the activity, so
    // the views no longer keep it reachable.
    wifiSettingView.setOnClickListener(null);
    wifiSettingView = null;
    msgNotificationLayout.setOnClickListener(null);
    msgNotificationLayout = null;
    baseInfoLayout.setOnClickListener(null);
    baseInfoLayout = null;
    licenseInfoLayout.setOnClickListener(null);
    licenseInfoLayout = null;
    insuranceInfoLayout.setOnClickListener(null);
    insuranceInfoLayout = null;
    maintainInfoLayout.setOnClickListener(null);
    maintainInfoLayout = null;
    bindDeviceLayout.setOnClickListener(null);
    bindDeviceLayout = null;
    queryCityLayout.setOnClickListener(null);
    queryCityLayout = null;
    annualInfoLayout.setOnClickListener(null);
    annualInfoLayout = null;
    headerRightIcon.setOnClickListener(null);
    headerRightIcon = null;
  }
}
