/*
 * Connects the activity's list field to the view with id recent_chat_person_list, searched by
 * default in the window's decor view. findRequiredViewAsType fails if that view is missing or is
 * not a ListView.
 */
package cn.obnotra.iov.app.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class SelectSharingPlatformActivity_ViewBinding implements Unbinder {
  private SelectSharingPlatformActivity target;

  @UiThread
  public SelectSharingPlatformActivity_ViewBinding(SelectSharingPlatformActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectSharingPlatformActivity_ViewBinding(SelectSharingPlatformActivity target,
      View source) {
    this.target = target;

    target.recentChatPersonListView = Utils.findRequiredViewAsType(source, R.id.recent_chat_person_list, "field 'recentChatPersonListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSharingPlatformActivity target = this.target;
    // The target is nulled right after this check, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recentChatPersonListView = null;
  }
}
