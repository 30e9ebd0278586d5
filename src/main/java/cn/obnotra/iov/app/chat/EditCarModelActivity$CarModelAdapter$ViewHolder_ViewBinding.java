/*
 * Fills the three view fields of a template-list row holder from the row's view, and sets them
 * back to null on unbind. Each required lookup fails straight away if the row layout lacks its id,
 * instead of leaving a null field to fail later. Calling unbind a second time throws.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class EditCarModelActivity$CarModelAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EditCarModelActivity.CarModelAdapter.ViewHolder target;

  @UiThread
  public EditCarModelActivity$CarModelAdapter$ViewHolder_ViewBinding(
      EditCarModelActivity.CarModelAdapter.ViewHolder target, View source) {
    this.target = target;

    target.modelLayout = Utils.findRequiredViewAsType(source, R.id.car_permission_model, "field 'modelLayout'", LinearLayout.class);
    target.modelName = Utils.findRequiredViewAsType(source, R.id.car_permission_model_name, "field 'modelName'", TextView.class);
    target.modelNumber = Utils.findRequiredViewAsType(source, R.id.car_permission_model_number, "field 'modelNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditCarModelActivity.CarModelAdapter.ViewHolder target = this.target;
    // The target is cleared before its fields, so any later unbind sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modelLayout = null;
    target.modelName = null;
    target.modelNumber = null;
  }
}
