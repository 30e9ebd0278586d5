/*
 * Fills the two @BindView fields of PublicHelperChatActivity by id, searching the window's decor
 * view by default or a given root. findRequiredViewAsType fails at once if a view is missing or
 * has the wrong type. unbind nulls both fields and works only once per binding.
 */
package cn.obnotra.iov.app.publics.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;
import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class PublicHelperChatActivity_ViewBinding implements Unbinder {
  private PublicHelperChatActivity target;

  @UiThread
  public PublicHelperChatActivity_ViewBinding(PublicHelperChatActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicHelperChatActivity_ViewBinding(PublicHelperChatActivity target, View source) {
    this.target = target;

    target.resizeLayout = Utils.findRequiredViewAsType(source, R.id.resize_layout, "field 'resizeLayout'", KeyBoardResizeLayout.class);
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.chat_lv, "field 'mRefreshView'", PullToRefreshRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicHelperChatActivity target = this.target;
    // A second unbind throws because target was already cleared to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.resizeLayout = null;
    target.mRefreshView = null;
  }
}
