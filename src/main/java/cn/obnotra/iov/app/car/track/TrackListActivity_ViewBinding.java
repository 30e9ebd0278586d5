/*
 * Connects TrackListActivity's view fields and click handlers to views found under a given root.
 * Each required view is looked up, cast to its field type and stored, and views with a handler get
 * a debouncing click listener that calls the matching activity method. Views with listeners are
 * also kept in fields here so that unbind can later detach the listeners and clear every field it
 * set on the activity.
 */
package cn.obnotra.iov.app.car.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class TrackListActivity_ViewBinding implements Unbinder {
  private TrackListActivity target;

  /**
   * One field for each view that received a click listener, ten in all, kept only so that unbind
   * can remove the listener.
   */
  private View view2131296811;

  private View view2131296813;

  private View view2131296812;

  private View view2131299402;

  private View view2131299405;

  private View view2131299401;

  private View view2131299180;

  private View view2131297666;

  private View view2131298971;

  private View view2131297664;

  @UiThread
  public TrackListActivity_ViewBinding(TrackListActivity target) {
    // Uses the window's decor view as the root, so the lookups cover the whole window, including
    // the header icons.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrackListActivity_ViewBinding(final TrackListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error naming this description when the id is absent, so each
    // bound view must exist in the layout.
    view = Utils.findRequiredView(source, R.id.car_track_all, "field 'mAllText' and method 'selectAll'");
    target.mAllText = Utils.castView(view, R.id.car_track_all, "field 'mAllText'", TextView.class);
    view2131296811 = view;
    // The debouncing listener drops a rapid repeat click, so one tap opens the tab or dialog only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAll();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_track_merge, "field 'mMergeText' and method 'selectMerge'");
    target.mMergeText = Utils.castView(view, R.id.car_track_merge, "field 'mMergeText'", TextView.class);
    view2131296813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectMerge();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_track_collect, "field 'mCollectText' and method 'selectCollect'");
    target.mCollectText = Utils.castView(view, R.id.car_track_collect, "field 'mCollectText'", TextView.class);
    view2131296812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCollect();
      }
    });
    // Views used only as fields get no listener and no stored view reference.
    target.mSearchLayout = Utils.findRequiredViewAsType(source, R.id.search_layout, "field 'mSearchLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.track_search_key, "field 'mKeyWord' and method 'editKeyWord'");
    target.mKeyWord = Utils.castView(view, R.id.track_search_key, "field 'mKeyWord'", TextView.class);
    view2131299402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editKeyWord();
      }
    });
    view = Utils.findRequiredView(source, R.id.track_search_start_time, "field 'mStartTimeTv' and method 'editStartTime'");
    target.mStartTimeTv = Utils.castView(view, R.id.track_search_start_time, "field 'mStartTimeTv'", TextView.class);
    view2131299405 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editStartTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.track_search_end_time, "field 'mEndTimeTv' and method 'editEndTime'");
    target.mEndTimeTv = Utils.castView(view, R.id.track_search_end_time, "field 'mEndTimeTv'", TextView.class);
    view2131299401 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editEndTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "field 'mButton' and method 'submit'");
    target.mButton = Utils.castView(view, R.id.submit, "field 'mButton'", Button.class);
    view2131299180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    target.mTrackOperateLayout = Utils.findRequiredViewAsType(source, R.id.track_operate_layout, "field 'mTrackOperateLayout'", LinearLayout.class);
    // Header icons and the outside area of the search panel only trigger methods, so no activity
    // field is set for them.
    view = Utils.findRequiredView(source, R.id.header_right_sub_icon, "method 'search'");
    view2131297666 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_other, "method 'display'");
    view2131298971 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.display();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'more'");
    view2131297664 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.more();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackListActivity target = this.target;
    // A second unbind call throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each field the constructor set, so the activity no longer holds these views after
    // unbinding.
    target.mAllText = null;
    target.mMergeText = null;
    target.mCollectText = null;
    target.mSearchLayout = null;
    target.mKeyWord = null;
    target.mStartTimeTv = null;
    target.mEndTimeTv = null;
    target.mButton = null;
    target.mTrackOperateLayout = null;

    // Detaching each listener drops the views' references to the activity, which the listeners
    // held through target.
    view2131296811.setOnClickListener(null);
    view2131296811 = null;
    view2131296813.setOnClickListener(null);
    view2131296813 = null;
    view2131296812.setOnClickListener(null);
    view2131296812 = null;
    view2131299402.setOnClickListener(null);
    view2131299402 = null;
    view2131299405.setOnClickListener(null);
    view2131299405 = null;
    view2131299401.setOnClickListener(null);
    view2131299401 = null;
    view2131299180.setOnClickListener(null);
    view2131299180 = null;
    view2131297666.setOnClickListener(null);
    view2131297666 = null;
    view2131298971.setOnClickListener(null);
    view2131298971 = null;
    view2131297664.setOnClickListener(null);
    view2131297664 = null;
  }
}
