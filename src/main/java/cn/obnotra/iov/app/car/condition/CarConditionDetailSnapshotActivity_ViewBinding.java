/*
 * Binds five views of a CarConditionDetailSnapshotActivity (title text, current value, meter list,
 * data layout and main layout) to its fields by resource id, and clears them again on unbind. The
 * one-argument constructor searches the activity window's decor view, so the content view must
 * already be set. unbind can run only once, because a second call finds target null and throws.
 */
package cn.obnotra.iov.app.car.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarConditionDetailSnapshotActivity_ViewBinding implements Unbinder {
  private CarConditionDetailSnapshotActivity target;

  @UiThread
  public CarConditionDetailSnapshotActivity_ViewBinding(
      CarConditionDetailSnapshotActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarConditionDetailSnapshotActivity_ViewBinding(CarConditionDetailSnapshotActivity target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails at bind time if the id is absent from source or the view is not
    // of the given class. The quoted field text only names the field in that failure message.
    target.mItemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mItemTitle'", TextView.class);
    target.mCurVavle = Utils.findRequiredViewAsType(source, R.id.cur_vavle, "field 'mCurVavle'", TextView.class);
    target.mLvMeter = Utils.findRequiredViewAsType(source, R.id.lv_meter, "field 'mLvMeter'", ListView.class);
    target.mCarConditionDataDetailDataLayout = Utils.findRequiredViewAsType(source, R.id.car_condition_data_detail_data_layout, "field 'mCarConditionDataDetailDataLayout'", LinearLayout.class);
    target.mCarConditionDataDetailMainLayout = Utils.findRequiredViewAsType(source, R.id.car_condition_data_detail_main_layout, "field 'mCarConditionDataDetailMainLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarConditionDetailSnapshotActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields is what makes a repeated unbind throw instead of silently
    // running twice.
    this.target = null;

    // Nulling each field drops the activity's references to views of a layout it no longer shows.
    target.mItemTitle = null;
    target.mCurVavle = null;
    target.mLvMeter = null;
    target.mCarConditionDataDetailDataLayout = null;
    target.mCarConditionDataDetailMainLayout = null;
  }
}
