/*
 * Connects a DriveNearFragment to its inflated view by binding the back label field and giving
 * each of six layouts a click listener that calls the matching fragment method. Each clicked view
 * is kept in a field so unbind can detach its listener and drop the reference. There is only the
 * two-argument constructor, so the caller must supply the source view.
 */
package cn.obnotra.iov.app.drive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class DriveNearFragment_ViewBinding implements Unbinder {
  private DriveNearFragment target;

  /**
   * The view fields hold the click targets found in the constructor, and unbind reads them to
   * remove the listeners.
   */
  private View view2131296437;

  private View view2131297558;

  private View view2131298519;

  private View view2131297128;

  private View view2131297744;

  private View view2131296441;

  @UiThread
  public DriveNearFragment_ViewBinding(final DriveNearFragment target, View source) {
    this.target = target;

    View view;
    target.mBackTv = Utils.findRequiredViewAsType(source, R.id.back_tv, "field 'mBackTv'", TextView.class);
    // findRequiredView fails when the id is absent, and the string names the handler in the
    // failure message.
    view = Utils.findRequiredView(source, R.id.back_layout, "method 'back'");
    view2131296437 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap runs
    // back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.gas_station_layout, "method 'gasStation'");
    view2131297558 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.gasStation();
      }
    });
    view = Utils.findRequiredView(source, R.id.parking_place_layout, "method 'parkingPlace'");
    view2131298519 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.parkingPlace();
      }
    });
    view = Utils.findRequiredView(source, R.id.delicious_food_layout, "method 'deliciousFood'");
    view2131297128 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.deliciousFood();
      }
    });
    view = Utils.findRequiredView(source, R.id.hotel_layout, "method 'hotel'");
    view2131297744 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.hotel();
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_layout, "method 'bank'");
    view2131296441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bank();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DriveNearFragment target = this.target;
    // Calling unbind twice throws, because target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackTv = null;

    // Removing each listener releases the anonymous listener's reference to the fragment.
    view2131296437.setOnClickListener(null);
    view2131296437 = null;
    view2131297558.setOnClickListener(null);
    view2131297558 = null;
    view2131298519.setOnClickListener(null);
    view2131298519 = null;
    view2131297128.setOnClickListener(null);
    view2131297128 = null;
    view2131297744.setOnClickListener(null);
    view2131297744 = null;
    view2131296441.setOnClickListener(null);
    view2131296441 = null;
  }
}
