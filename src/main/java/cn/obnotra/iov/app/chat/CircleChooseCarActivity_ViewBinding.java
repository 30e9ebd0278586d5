/*
 * Binds CircleChooseCarActivity's list and main layout fields to their views and routes clicks on
 * the header's right title to setCancelBtn. unbind clears these links. It may be called only once;
 * a second call throws.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CircleChooseCarActivity_ViewBinding implements Unbinder {
  private CircleChooseCarActivity target;

  /**
   * Keeps the header right-title view so unbind can remove its click listener.
   */
  private View view2131297667;

  @UiThread
  public CircleChooseCarActivity_ViewBinding(CircleChooseCarActivity target) {
    // The one-argument form binds against the activity window's decor view, so every id is looked
    // up in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleChooseCarActivity_ViewBinding(final CircleChooseCarActivity target, View source) {
    this.target = target;

    View view;
    target.carListView = Utils.findRequiredViewAsType(source, R.id.circle_choose_car_list, "field 'carListView'", ListView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'setCancelBtn'");
    view2131297667 = view;
    // A debouncing listener is used, so rapid repeated taps on the right title collapse into a
    // single setCancelBtn call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCancelBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleChooseCarActivity target = this.target;
    // A cleared target marks the binding as already released; calling unbind twice is an error,
    // not a no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.carListView = null;
    target.mMainLayout = null;

    // The listener is detached and the stored view dropped, so the binding no longer calls into
    // the finished activity.
    view2131297667.setOnClickListener(null);
    view2131297667 = null;
  }
}
