/*
 * Fills CityAddrBarHolder's city choose bar from a source view and clears it again on unbind.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CityAddrChooseBar;
import cn.cstonline.peldeno3.R;

public class CityAddrBarHolder_ViewBinding implements Unbinder {
  private CityAddrBarHolder target;

  @UiThread
  public CityAddrBarHolder_ViewBinding(CityAddrBarHolder target, View source) {
    this.target = target;

    // This is a required lookup: if city_filter_layout is missing or is not a CityAddrChooseBar,
    // binding fails here instead of leaving the field null.
    target.mCityChooseBar = Utils.findRequiredViewAsType(source, R.id.city_filter_layout, "field 'mCityChooseBar'", CityAddrChooseBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CityAddrBarHolder target = this.target;
    // A second unbind throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCityChooseBar = null;
  }
}
