/*
 * Binds the five views of the push-option screen (the radio group, its two buttons and their two
 * marker icons) to fields of a NewsNotificationOptionActivity. The binding only looks up views and
 * attaches no listeners, so the activity registers its own change listener after binding. unbind()
 * clears the fields again.
 */
package cn.obnotra.iov.app.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class NewsNotificationOptionActivity_ViewBinding implements Unbinder {
  private NewsNotificationOptionActivity target;

  @UiThread
  public NewsNotificationOptionActivity_ViewBinding(NewsNotificationOptionActivity target) {
    // Using the decor view as the search root means the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsNotificationOptionActivity_ViewBinding(NewsNotificationOptionActivity target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the message names the
    // field.
    target.selectState = Utils.findRequiredViewAsType(source, R.id.setting_news_notification_state, "field 'selectState'", RadioGroup.class);
    target.selectAll = Utils.findRequiredViewAsType(source, R.id.setting_news_option_all, "field 'selectAll'", RadioButton.class);
    target.selectClose = Utils.findRequiredViewAsType(source, R.id.setting_news_option_close, "field 'selectClose'", RadioButton.class);
    target.selectAllIcon = Utils.findRequiredViewAsType(source, R.id.news_notification_option_all, "field 'selectAllIcon'", ImageView.class);
    target.selectCloseIcon = Utils.findRequiredViewAsType(source, R.id.news_notification_option_close, "field 'selectCloseIcon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsNotificationOptionActivity target = this.target;
    // A second unbind() throws because the target reference was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectState = null;
    target.selectAll = null;
    target.selectClose = null;
    target.selectAllIcon = null;
    target.selectCloseIcon = null;
  }
}
