/*
 * Binds DestinationActivity's list view and its right header title, which acts as the save button.
 * The title's clicks are routed to setSaveClick. unbind nulls both fields, detaches the listener,
 * and throws if it is called twice.
 */
package cn.obnotra.iov.app.home.team;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

public class DestinationActivity_ViewBinding implements Unbinder {
  private DestinationActivity target;

  private View headerRightView;

  @UiThread
  public DestinationActivity_ViewBinding(DestinationActivity target) {
    // With only the activity given, its window's decor view serves as the root in which ids are
    // looked up.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DestinationActivity_ViewBinding(final DestinationActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.destinations_list, "field 'mRecyclerView'", PullToRefreshRecyclerView.class);
    // One lookup serves both the field and the click handler, so a missing title fails naming
    // both.
    view = Utils.findRequiredView(source, R.id.header_right_title, "field 'mHeaderRightTv' and method 'setSaveClick'");
    target.mHeaderRightTv = Utils.castView(view, R.id.header_right_title, "field 'mHeaderRightTv'", TextView.class);
    headerRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSaveClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DestinationActivity target = this.target;
    // A cleared binding cannot be cleared again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mHeaderRightTv = null;

    // Detaching the listener drops the anonymous class's reference to the activity.
    headerRightView.setOnClickListener(null);
    headerRightView = null;
  }
}
