/*
 * Attaches CityIndexHolder's title text view from a source view and releases it in unbind.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CityIndexHolder_ViewBinding implements Unbinder {
  private CityIndexHolder target;

  @UiThread
  public CityIndexHolder_ViewBinding(CityIndexHolder target, View source) {
    this.target = target;

    // Binding fails here if tv_location_type_title is absent or is not a TextView.
    target.mIndexTv = Utils.findRequiredViewAsType(source, R.id.tv_location_type_title, "field 'mIndexTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityIndexHolder target = this.target;
    // Only the first unbind succeeds; later calls throw because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndexTv = null;
  }
}
