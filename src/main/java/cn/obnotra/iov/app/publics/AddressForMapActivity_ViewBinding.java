/*
 * Connects AddressForMapActivity to its layout. It looks up the car-centre button into
 * mCarLocationBtn and attaches debounced click listeners that call onSetMapCenterForCar and
 * onSetMapCenterForDevice. unbind reverses all of this.
 */
package cn.obnotra.iov.app.publics;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class AddressForMapActivity_ViewBinding implements Unbinder {
  private AddressForMapActivity target;

  /**
   * The clicked views are kept so that unbind can detach their listeners.
   */
  private View view2131298208;

  private View view2131298202;

  @UiThread
  public AddressForMapActivity_ViewBinding(AddressForMapActivity target) {
    // Uses the activity window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressForMapActivity_ViewBinding(final AddressForMapActivity target, View source) {
    this.target = target;

    View view;
    // Fails when the view is absent, with a message naming the field and method that need it.
    view = Utils.findRequiredView(source, R.id.map_location_navigation_btn, "field 'mCarLocationBtn' and method 'onSetMapCenterForCar'");
    target.mCarLocationBtn = Utils.castView(view, R.id.map_location_navigation_btn, "field 'mCarLocationBtn'", ImageButton.class);
    view2131298208 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetMapCenterForCar();
      }
    });
    view = Utils.findRequiredView(source, R.id.map_device_location_btn, "method 'onSetMapCenterForDevice'");
    view2131298202 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetMapCenterForDevice();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressForMapActivity target = this.target;
    // A second unbind throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCarLocationBtn = null;

    // Removing the listeners stops the views from holding the activity through the click
    // callbacks.
    view2131298208.setOnClickListener(null);
    view2131298208 = null;
    view2131298202.setOnClickListener(null);
    view2131298202 = null;
  }
}
