/*
 * Connects FriendSearchListActivity to its layout by finding the result list and the main layout
 * in the window and assigning them to the activity's fields. unbind clears both fields, and any
 * call after the first throws IllegalStateException.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class FriendSearchListActivity_ViewBinding implements Unbinder {
  private FriendSearchListActivity target;

  @UiThread
  public FriendSearchListActivity_ViewBinding(FriendSearchListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FriendSearchListActivity_ViewBinding(FriendSearchListActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name if the id is missing or the view has another
    // type.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.friend_search_list, "field 'mListView'", PullToRefreshListView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.friend_search_main_layout, "field 'mMainLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendSearchListActivity target = this.target;
    // A null target means unbind already ran, so a second call fails here before touching
    // anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mMainLayout = null;
  }
}
