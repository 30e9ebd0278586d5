/*
 * Connects ChooseFriendHeaderSelectView's two @OnClick methods to their views and detaches them on
 * unbind. Both views are looked up under the given source and must exist, otherwise the lookup
 * throws with the method named. Each view gets a debouncing listener that calls its method, so a
 * rapid repeat tap is dropped. Only references to the two views are kept, for unbind.
 */
package cn.obnotra.iov.app.mainmenu;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class ChooseFriendHeaderSelectView_ViewBinding implements Unbinder {
  private ChooseFriendHeaderSelectView target;

  private View initChatGroupView;

  private View initChatPublicView;

  @UiThread
  public ChooseFriendHeaderSelectView_ViewBinding(ChooseFriendHeaderSelectView target) {
    // The view itself serves as the root, since its layout was inflated into it.
    this(target, target);
  }

  @UiThread
  public ChooseFriendHeaderSelectView_ViewBinding(final ChooseFriendHeaderSelectView target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.init_chat_group, "method 'onGroup'");
    initChatGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGroup();
      }
    });
    view = Utils.findRequiredView(source, R.id.init_chat_public, "method 'onPublic'");
    initChatPublicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPublic();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Listeners are removed before the references are dropped, so no later tap calls into the
    // released view.
    initChatGroupView.setOnClickListener(null);
    initChatGroupView = null;
    initChatPublicView.setOnClickListener(null);
    initChatPublicView = null;
  }
}
