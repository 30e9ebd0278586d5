/*
 * Binds DynamicNotifyActivity's notify_lv to mRefreshView and sends clicks on header_right_icon to
 * clickRightBtn through a debouncing listener. unbind clears the field and the listener. It throws
 * on a second call because the first call nulls target.
 */
package cn.obnotra.iov.app.notify.dynamicmsg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class DynamicNotifyActivity_ViewBinding implements Unbinder {
  private DynamicNotifyActivity target;

  /**
   * Holds header_right_icon only so that unbind can remove its click listener.
   */
  private View view2131297664;

  /**
   * Uses the window's decor view as the source, so the whole window is searched rather than only
   * the content view.
   */
  @UiThread
  public DynamicNotifyActivity_ViewBinding(DynamicNotifyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DynamicNotifyActivity_ViewBinding(final DynamicNotifyActivity target, View source) {
    this.target = target;

    View view;
    target.mRefreshView = Utils.findRequiredViewAsType(source, R.id.notify_lv, "field 'mRefreshView'", PullToRefreshRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'clickRightBtn'");
    view2131297664 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRightBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DynamicNotifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshView = null;

    view2131297664.setOnClickListener(null);
    view2131297664 = null;
  }
}
