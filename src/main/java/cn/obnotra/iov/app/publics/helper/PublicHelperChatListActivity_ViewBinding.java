/*
 * Binds mListView of PublicHelperChatListActivity by id, searching the decor view unless another
 * root is passed, and fails at once if the view is missing or is not a RecyclerView. unbind nulls
 * the field and is allowed only once.
 */
package cn.obnotra.iov.app.publics.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class PublicHelperChatListActivity_ViewBinding implements Unbinder {
  private PublicHelperChatListActivity target;

  @UiThread
  public PublicHelperChatListActivity_ViewBinding(PublicHelperChatListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicHelperChatListActivity_ViewBinding(PublicHelperChatListActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mListView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicHelperChatListActivity target = this.target;
    // Binding state is one-shot; calling unbind again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
