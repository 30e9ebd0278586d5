/*
 * Connects EventNotifyActivity to its layout: the required refresh list is looked up into
 * mRefreshView, and the header right icon calls clickRightBtn through a debouncing click listener.
 * unbind clears both and throws if called a second time.
 */
package cn.obnotra.iov.app.notify.eventmsg;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class EventNotifyActivity_ViewBinding implements Unbinder {
  private EventNotifyActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view.
   */
  private View view2131297664;

  @UiThread
  public EventNotifyActivity_ViewBinding(EventNotifyActivity target) {
    // Uses the window's decor view as the root for the view lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EventNotifyActivity_ViewBinding(final EventNotifyActivity target, View source) {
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
    EventNotifyActivity target = this.target;
    // target is set to null below, so a second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshView = null;

    view2131297664.setOnClickListener(null);
    view2131297664 = null;
  }
}
