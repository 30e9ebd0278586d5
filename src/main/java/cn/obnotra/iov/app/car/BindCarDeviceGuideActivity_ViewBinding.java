/*
 * Connects BindCarDeviceGuideActivity to its layout. It finds the buy-device text view, the header
 * skip title and the bind button, stores the text view in the activity, and sends clicks on each
 * to the matching handler through debouncing listeners. The three views are kept in fields so
 * unbind can detach their listeners later.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class BindCarDeviceGuideActivity_ViewBinding implements Unbinder {
  private BindCarDeviceGuideActivity target;

  private View view2131298434;

  private View view2131297667;

  private View view2131296459;

  @UiThread
  public BindCarDeviceGuideActivity_ViewBinding(BindCarDeviceGuideActivity target) {
    // With only the activity given, lookups search the whole decor view, so header views are found
    // as well as content views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindCarDeviceGuideActivity_ViewBinding(final BindCarDeviceGuideActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is absent, so the layout must
    // hold all three ids.
    view = Utils.findRequiredView(source, R.id.no_car_device_tv, "field 'mBuyBoxText' and method 'setGetCarDeviceClick'");
    target.mBuyBoxText = Utils.castView(view, R.id.no_car_device_tv, "field 'mBuyBoxText'", TextView.class);
    view2131298434 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setGetCarDeviceClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'setHeaderRightBtnClick'");
    view2131297667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setHeaderRightBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.bind_btn, "method 'setGoBindClick'");
    view2131296459 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setGoBindClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindCarDeviceGuideActivity target = this.target;
    // unbind works once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBuyBoxText = null;

    // Clearing each listener drops the anonymous listener's hold on the activity.
    view2131298434.setOnClickListener(null);
    view2131298434 = null;
    view2131297667.setOnClickListener(null);
    view2131297667 = null;
    view2131296459.setOnClickListener(null);
    view2131296459 = null;
  }
}
