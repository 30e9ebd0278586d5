/*
 * Binds the message list activity's three view fields. The one-argument constructor uses the
 * window's decor view as the lookup root, and unbind() nulls the fields once; a second call
 * throws.
 */
package cn.obnotra.iov.app.publics.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class PublicMessageListActivity_ViewBinding implements Unbinder {
  private PublicMessageListActivity target;

  @UiThread
  public PublicMessageListActivity_ViewBinding(PublicMessageListActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicMessageListActivity_ViewBinding(PublicMessageListActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_break, "field 'mListView'", ListView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.server_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.server_data_layout, "field 'mDataLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicMessageListActivity target = this.target;
    // A null target means unbind already ran; clearing it first makes any repeat call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
  }
}
