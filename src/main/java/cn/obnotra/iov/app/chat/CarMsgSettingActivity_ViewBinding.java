/*
 * Binds CarMsgSettingActivity's list view field by finding message_config_lv under the window's
 * decor view, or under a given root view, and fails if the view is absent or is not a ListView.
 * unbind nulls that field and drops the target, so a second unbind throws IllegalStateException.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarMsgSettingActivity_ViewBinding implements Unbinder {
  private CarMsgSettingActivity target;

  @UiThread
  public CarMsgSettingActivity_ViewBinding(CarMsgSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarMsgSettingActivity_ViewBinding(CarMsgSettingActivity target, View source) {
    this.target = target;

    target.mMessageConfigLv = Utils.findRequiredViewAsType(source, R.id.message_config_lv, "field 'mMessageConfigLv'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CarMsgSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessageConfigLv = null;
  }
}
