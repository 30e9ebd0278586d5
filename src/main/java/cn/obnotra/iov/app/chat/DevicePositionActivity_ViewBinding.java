/*
 * Connects DevicePositionActivity to its layout. It fills mPlaceTv and routes clicks on the
 * header's right title to setSharelBtn through a debouncing listener that ignores rapid repeat
 * taps. unbind clears the field and the listener, and can be called once only.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class DevicePositionActivity_ViewBinding implements Unbinder {
  private DevicePositionActivity target;

  private View headerRightTitleView;

  @UiThread
  public DevicePositionActivity_ViewBinding(DevicePositionActivity target) {
    // Uses the window's decor view as the search root, so views in the header are found as well as
    // views in the content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DevicePositionActivity_ViewBinding(final DevicePositionActivity target, View source) {
    this.target = target;

    View view;
    target.mPlaceTv = Utils.findRequiredViewAsType(source, R.id.pos_tv, "field 'mPlaceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'setSharelBtn'");
    headerRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSharelBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DevicePositionActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPlaceTv = null;

    // Removing the listener stops the header view from keeping a reference to the activity after
    // unbinding.
    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
  }
}
