/*
 * Wires SetCarEventsActivity to its layout with Butter Knife. The constructor looks up seven views
 * and stores them in the activity's fields, then finds seven clickable views and gives each a
 * debounced listener that calls one activity method: setIntervalMileage, setTotalMileage,
 * setLastMileage, toRegisterTime, toInsureTime, goToTips or doSave. unbind undoes both steps and
 * may run only once per binding.
 */
package cn.obnotra.iov.app.car.events;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class SetCarEventsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and a null value is how a repeated unbind is
   * detected.
   */
  private SetCarEventsActivity target;

  /**
   * Each view field below keeps a clickable view so unbind can later detach its listener.
   */
  private View view2131297379;

  private View view2131297383;

  private View view2131297376;

  private View view2131297381;

  private View view2131297374;

  private View view2131298844;

  private View view2131297667;

  @UiThread
  public SetCarEventsActivity_ViewBinding(SetCarEventsActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's content can
    // be found; the content view must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetCarEventsActivity_ViewBinding(final SetCarEventsActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails instead of returning null when the id is absent or the view has
    // the wrong type; the quoted field name is used in that error message.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.events_set_main_layout, "field 'mMainLayout'", FrameLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.events_set_data_layout, "field 'mDataLayout'", ScrollView.class);
    target.mFirstTimeInsureTimeTv = Utils.findRequiredViewAsType(source, R.id.events_set_first_insure_tv, "field 'mFirstTimeInsureTimeTv'", TextView.class);
    target.mTotalMileageText = Utils.findRequiredViewAsType(source, R.id.events_set_total_mileage_tv, "field 'mTotalMileageText'", TextView.class);
    target.mMaintainMileageText = Utils.findRequiredViewAsType(source, R.id.events_set_maintain_interval_tv, "field 'mMaintainMileageText'", TextView.class);
    target.mLastMaintainMileageText = Utils.findRequiredViewAsType(source, R.id.events_set_last_maintain_tv, "field 'mLastMaintainMileageText'", TextView.class);
    target.mRegisterTimeTv = Utils.findRequiredViewAsType(source, R.id.events_set_register_time_tv, "field 'mRegisterTimeTv'", TextView.class);
    // The local view is reused for each listener target, so it is copied into its own field before
    // the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.events_set_maintain_interval_layout, "method 'setIntervalMileage'");
    view2131297379 = view;
    // DebouncingOnClickListener drops taps that arrive before an earlier tap has been handled, so
    // a burst of taps calls setIntervalMileage once; the same applies to the other six listeners.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIntervalMileage();
      }
    });
    view = Utils.findRequiredView(source, R.id.events_set_total_mileage_layout, "method 'setTotalMileage'");
    view2131297383 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTotalMileage();
      }
    });
    view = Utils.findRequiredView(source, R.id.events_set_last_maintain_layout, "method 'setLastMileage'");
    view2131297376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLastMileage();
      }
    });
    view = Utils.findRequiredView(source, R.id.events_set_register_time_layout, "method 'toRegisterTime'");
    view2131297381 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRegisterTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.events_set_first_insure_layout, "method 'toInsureTime'");
    view2131297374 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toInsureTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_tips, "method 'goToTips'");
    view2131298844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToTips();
      }
    });
    // The header's right-hand title acts as the save button and calls doSave on the activity.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'doSave'");
    view2131297667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SetCarEventsActivity target = this.target;
    // A second call to unbind fails here with IllegalStateException, because the first call
    // already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields lets the activity drop its view references once the binding
    // is released.
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mFirstTimeInsureTimeTv = null;
    target.mTotalMileageText = null;
    target.mMaintainMileageText = null;
    target.mLastMaintainMileageText = null;
    target.mRegisterTimeTv = null;

    // Each listener is an anonymous class that holds the activity, so it is detached before the
    // view reference is dropped.
    view2131297379.setOnClickListener(null);
    view2131297379 = null;
    view2131297383.setOnClickListener(null);
    view2131297383 = null;
    view2131297376.setOnClickListener(null);
    view2131297376 = null;
    view2131297381.setOnClickListener(null);
    view2131297381 = null;
    view2131297374.setOnClickListener(null);
    view2131297374 = null;
    view2131298844.setOnClickListener(null);
    view2131298844 = null;
    view2131297667.setOnClickListener(null);
    view2131297667 = null;
  }
}
