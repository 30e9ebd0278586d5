/*
 * Connects the search activity's fields to the views in its layout by id and routes clicks on the
 * clear, cancel and clear-history buttons to the activity's matching methods. The constructor
 * fills every field and attaches the listeners, and unbind reverses both. It must be built after
 * the content view is set, because it looks views up from the given root.
 */
package cn.obnotra.iov.app.car.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class SearchTrackActivity_ViewBinding implements Unbinder {
  private SearchTrackActivity target;

  /**
   * Kept only so unbind can detach the listeners from these three views.
   */
  private View cleanBtnView;
  private View cancelView;
  private View recentBtnView;

  @UiThread
  public SearchTrackActivity_ViewBinding(SearchTrackActivity target) {
    // Uses the window's decor view as the root, so every id is searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchTrackActivity_ViewBinding(final SearchTrackActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup fails with an exception naming the field or method if the id is
    // absent or has the wrong type, instead of leaving a null field.
    target.mSearchFilterView = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'mSearchFilterView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.edit_clear_btn, "field 'mCleanBtn' and method 'clearData'");
    target.mCleanBtn = Utils.castView(view, R.id.edit_clear_btn, "field 'mCleanBtn'", ImageButton.class);
    cleanBtnView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a double tap runs clearData once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clearData();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'mCancel' and method 'cancel'");
    target.mCancel = Utils.castView(view, R.id.cancel, "field 'mCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.cancel();
      }
    });
    target.mRecentSearchLayout = Utils.findRequiredViewAsType(source, R.id.recent_search_layout, "field 'mRecentSearchLayout'", LinearLayout.class);
    target.mRecentSearchListView = Utils.findRequiredViewAsType(source, R.id.recent_search_list, "field 'mRecentSearchListView'", RecyclerView.class);
    target.mSearchListView = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'mSearchListView'", RecyclerView.class);
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mDataLayout'", RelativeLayout.class);
    // This button is looked up only to attach its click handler; the activity keeps no field for
    // it.
    view = Utils.findRequiredView(source, R.id.btn_clear_recent, "method 'clearRecentData'");
    recentBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clearRecentData();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchTrackActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchFilterView = null;
    target.mCleanBtn = null;
    target.mCancel = null;
    target.mRecentSearchLayout = null;
    target.mRecentSearchListView = null;
    target.mSearchListView = null;
    target.mMainLayout = null;
    target.mDataLayout = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    cleanBtnView.setOnClickListener(null);
    cleanBtnView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
    recentBtnView.setOnClickListener(null);
    recentBtnView = null;
  }
}
