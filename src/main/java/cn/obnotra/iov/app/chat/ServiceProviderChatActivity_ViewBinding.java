/*
 * Wires ServiceProviderChatActivity's list, resize layout and title-bar right button into its
 * fields, and unwires them again. The constructor looks each view up in the source tree and fails
 * at once if a required view is missing. unbind runs once: it clears the fields and detaches the
 * click listener.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.widget.KeyBoardResizeLayout;

/**
 * Binds ServiceProviderChatActivity's views and clicks (what ButterKnife's processor would generate).
 */
public class ServiceProviderChatActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind then throws.
   */
  private ServiceProviderChatActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View view_title_bar_right_btn;

  @UiThread
  public ServiceProviderChatActivity_ViewBinding(ServiceProviderChatActivity target) {
    // With no view given, the whole window's decor view is searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ServiceProviderChatActivity_ViewBinding(final ServiceProviderChatActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text names the field in the exception that is thrown when the view is missing or
    // of another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.service_provider_chat_lv, "field 'mRecyclerView'", RecyclerView.class);
    target.resizeLayout = Utils.findRequiredViewAsType(source, R.id.resize_layout, "field 'resizeLayout'", KeyBoardResizeLayout.class);
    view = Utils.findRequiredView(source, R.id.title_bar_right_btn, "method 'setHeaderRightBtn'");
    view_title_bar_right_btn = view;
    // ButterKnife's debouncing listener drops clicks that follow one another too quickly, so a
    // double tap runs setHeaderRightBtn only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setHeaderRightBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceProviderChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so the bindings count as cleared even if a later
    // step throws.
    this.target = null;

    target.mRecyclerView = null;
    target.resizeLayout = null;
    view_title_bar_right_btn.setOnClickListener(null);
    view_title_bar_right_btn = null;
  }
}
