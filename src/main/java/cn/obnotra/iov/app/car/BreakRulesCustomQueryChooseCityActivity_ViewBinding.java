/*
 * Connects BreakRulesCustomQueryChooseCityActivity to its layout through ButterKnife. The
 * constructor finds each required view by id, checks its type and assigns it to the matching
 * activity field. It also routes clicks on the close button to closeCityLayer. unbind clears those
 * fields and the listener, and may be called only once.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.QuickAlphabeticBar;
import cn.cstonline.peldeno3.R;

public class BreakRulesCustomQueryChooseCityActivity_ViewBinding implements Unbinder {
  private BreakRulesCustomQueryChooseCityActivity target;

  /**
   * The close button is kept so unbind can detach its click listener.
   */
  private View view2131296953;

  @UiThread
  public BreakRulesCustomQueryChooseCityActivity_ViewBinding(
      BreakRulesCustomQueryChooseCityActivity target) {
    // With no root view given, the window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BreakRulesCustomQueryChooseCityActivity_ViewBinding(
      final BreakRulesCustomQueryChooseCityActivity target, View source) {
    this.target = target;

    View view;
    // A view that is missing or of the wrong type makes this lookup throw, naming the field in the
    // message.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.activity_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.activity_data_layout, "field 'mDataLayout'", LinearLayout.class);
    target.mProvinceLayerView = Utils.findRequiredView(source, R.id.province_layer, "field 'mProvinceLayerView'");
    target.mProvinceListView = Utils.findRequiredViewAsType(source, R.id.list_province, "field 'mProvinceListView'", ListView.class);
    target.mAlphabeticBar = Utils.findRequiredViewAsType(source, R.id.quick_alphabetic_bar, "field 'mAlphabeticBar'", QuickAlphabeticBar.class);
    target.mAlphabeticTv = Utils.findRequiredViewAsType(source, R.id.quick_alphabetic_tv, "field 'mAlphabeticTv'", TextView.class);
    target.mCityLayerView = Utils.findRequiredView(source, R.id.city_layer, "field 'mCityLayerView'");
    target.mProvinceNameView = Utils.findRequiredViewAsType(source, R.id.province_name, "field 'mProvinceNameView'", TextView.class);
    target.mCityListView = Utils.findRequiredViewAsType(source, R.id.list_city, "field 'mCityListView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.close_city_layer, "method 'closeCityLayer'");
    view2131296953 = view;
    // The debouncing listener drops a second click that arrives right after the first, so a quick
    // double tap closes the layer once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeCityLayer();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BreakRulesCustomQueryChooseCityActivity target = this.target;
    // A second unbind throws because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mProvinceLayerView = null;
    target.mProvinceListView = null;
    target.mAlphabeticBar = null;
    target.mAlphabeticTv = null;
    target.mCityLayerView = null;
    target.mProvinceNameView = null;
    target.mCityListView = null;

    view2131296953.setOnClickListener(null);
    view2131296953 = null;
  }
}
