/*
 * Links MainTipView's two image fields to their views in a source tree and sends clicks on them to
 * goOpen and goClose through debouncing listeners. The single-argument constructor uses the target
 * itself as the source. unbind may be called only once; it clears both fields and both listeners.
 */
package cn.obnotra.iov.app.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class MainTipView_ViewBinding implements Unbinder {
  private MainTipView target;

  private View view2131297755;

  private View view2131297756;

  @UiThread
  public MainTipView_ViewBinding(MainTipView target) {
    this(target, target);
  }

  @UiThread
  public MainTipView_ViewBinding(final MainTipView target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with the field and method named in its message, when the id is not
    // found in the source tree.
    view = Utils.findRequiredView(source, R.id.icon_main_close, "field 'mClose' and method 'goOpen'");
    target.mClose = Utils.castView(view, R.id.icon_main_close, "field 'mClose'", ImageView.class);
    view2131297755 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goOpen();
      }
    });
    view = Utils.findRequiredView(source, R.id.icon_main_open, "field 'mOpen' and method 'goClose'");
    target.mOpen = Utils.castView(view, R.id.icon_main_open, "field 'mOpen'", ImageView.class);
    view2131297756 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goClose();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTipView target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClose = null;
    target.mOpen = null;

    // Clearing the listeners drops their captured reference to the target.
    view2131297755.setOnClickListener(null);
    view2131297755 = null;
    view2131297756.setOnClickListener(null);
    view2131297756 = null;
  }
}
