/*
 * Binds the track list fragment's views (pull-to-refresh list, date text, layouts and timeline
 * line) to its fields and routes clicks on the date-selection layout to setDatePicker(). unbind()
 * nulls those fields and detaches the click listener.
 */
package cn.obnotra.iov.app.car.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class TrackListFragment_ViewBinding implements Unbinder {
  private TrackListFragment target;

  /**
   * Kept so unbind() can remove the click listener after the fragment's field has been cleared.
   */
  private View mSelectDateLayoutView;

  @UiThread
  public TrackListFragment_ViewBinding(final TrackListFragment target, View source) {
    this.target = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.track_rule_list, "field 'mListView'", PullToRefreshListView.class);
    target.mDateText = Utils.findRequiredViewAsType(source, R.id.date_text, "field 'mDateText'", TextView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", FrameLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", RelativeLayout.class);
    // Bound as a plain View, so no type check is made.
    target.mTimeLine = Utils.findRequiredView(source, R.id.item_vertical_line_v, "field 'mTimeLine'");
    // One lookup serves both the mDateLayout field and the click handler.
    view = Utils.findRequiredView(source, R.id.select_date_layout, "field 'mDateLayout' and method 'setDatePicker'");
    target.mDateLayout = Utils.castView(view, R.id.select_date_layout, "field 'mDateLayout'", LinearLayout.class);
    mSelectDateLayoutView = view;
    // ButterKnife's debouncing listener drops rapid repeat clicks, so a double tap opens the date
    // picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDatePicker();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mDateText = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mTimeLine = null;
    target.mDateLayout = null;

    // Removing the listener keeps the view from calling into a fragment whose bindings are gone.
    mSelectDateLayoutView.setOnClickListener(null);
    mSelectDateLayoutView = null;
  }
}
