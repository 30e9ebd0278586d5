/*
 * Connects TrackDetailActivity's view fields to views looked up by id under a given root, and
 * routes clicks on six of them to the activity's handler methods through debouncing listeners. The
 * constructor must run once the activity's layout is in place, since every lookup is required.
 * unbind reverses this by nulling each field and detaching each listener, and it may be called
 * only once.
 */
package cn.obnotra.iov.app.car.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.edmodo.rangebar.RangeBar;

public class TrackDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
   */
  private TrackDetailActivity target;

  /**
   * Each clickable view is kept in a field like this so unbind can remove its listener without
   * looking it up again.
   */
  private View view2131297666;

  private View view2131297664;

  private View view2131297222;

  private View view2131297667;

  private View view2131299087;

  private View view2131298536;

  @UiThread
  public TrackDetailActivity_ViewBinding(TrackDetailActivity target) {
    // Uses the window's decor view as the root, so ids are searched in the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TrackDetailActivity_ViewBinding(final TrackDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the id is missing or the
    // view has another type.
    target.mRangeBarLayout = Utils.findRequiredViewAsType(source, R.id.track_range_bar_ll, "field 'mRangeBarLayout'", RelativeLayout.class);
    target.mRangeBarEmptyLayout = Utils.findRequiredViewAsType(source, R.id.track_range_bar_empty, "field 'mRangeBarEmptyLayout'", RelativeLayout.class);
    target.mRangeBar = Utils.findRequiredViewAsType(source, R.id.track_range_bar, "field 'mRangeBar'", RangeBar.class);
    target.mBeginPlaceTv = Utils.findRequiredViewAsType(source, R.id.begin_place_tv, "field 'mBeginPlaceTv'", TextView.class);
    target.mBeginTimeTv = Utils.findRequiredViewAsType(source, R.id.begin_time_tv, "field 'mBeginTimeTv'", TextView.class);
    target.mEndPlaceTv = Utils.findRequiredViewAsType(source, R.id.end_place_tv, "field 'mEndPlaceTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
    target.mTrackMileTv = Utils.findRequiredViewAsType(source, R.id.track_mile_tv, "field 'mTrackMileTv'", TextView.class);
    target.mTrackOilTv = Utils.findRequiredViewAsType(source, R.id.track_oil_tv, "field 'mTrackOilTv'", TextView.class);
    target.mTrackTimeTv = Utils.findRequiredViewAsType(source, R.id.track_time_tv, "field 'mTrackTimeTv'", TextView.class);
    target.mTimeUnit = Utils.findRequiredViewAsType(source, R.id.time_unit, "field 'mTimeUnit'", TextView.class);
    target.mAveSpeed = Utils.findRequiredViewAsType(source, R.id.average_speed_tv, "field 'mAveSpeed'", TextView.class);
    target.mMaxSpeed = Utils.findRequiredViewAsType(source, R.id.max_speed_tv, "field 'mMaxSpeed'", TextView.class);
    target.mDriveActionDes = Utils.findRequiredViewAsType(source, R.id.drive_action_des, "field 'mDriveActionDes'", TextView.class);
    // Clickable views are fetched untyped first and then cast for the field, so the same reference
    // can be stored and given a listener.
    view = Utils.findRequiredView(source, R.id.header_right_sub_icon, "field 'mHeadShareBtn' and method 'setShareBtn'");
    target.mHeadShareBtn = Utils.castView(view, R.id.header_right_sub_icon, "field 'mHeadShareBtn'", ImageButton.class);
    view2131297666 = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap calls setShareBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setShareBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_icon, "field 'mHeadConfirmBtn' and method 'setShareConfirmBtn'");
    target.mHeadConfirmBtn = Utils.castView(view, R.id.header_right_icon, "field 'mHeadConfirmBtn'", ImageButton.class);
    view2131297664 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setShareConfirmBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.drive_action_btn, "field 'mDriveActionBtn' and method 'clickDriveAction'");
    target.mDriveActionBtn = Utils.castView(view, R.id.drive_action_btn, "field 'mDriveActionBtn'", ImageButton.class);
    view2131297222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDriveAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_title, "field 'mHeadCompleteTv' and method 'setComplete'");
    target.mHeadCompleteTv = Utils.castView(view, R.id.header_right_title, "field 'mHeadCompleteTv'", TextView.class);
    view2131297667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setComplete();
      }
    });
    // mRootView is bound without a click handler.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'mRootView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.shade_view, "field 'mShadeView' and method 'cancelShadeView'");
    target.mShadeView = Utils.castView(view, R.id.shade_view, "field 'mShadeView'", LinearLayout.class);
    view2131299087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelShadeView();
      }
    });
    view = Utils.findRequiredView(source, R.id.person_nav_btn, "field 'mNaviSelfBtn' and method 'setPersonCenter'");
    target.mNaviSelfBtn = Utils.castView(view, R.id.person_nav_btn, "field 'mNaviSelfBtn'", ImageButton.class);
    view2131298536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPersonCenter();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackDetailActivity target = this.target;
    // A second call fails here because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity no longer references its views after unbinding.
    target.mRangeBarLayout = null;
    target.mRangeBarEmptyLayout = null;
    target.mRangeBar = null;
    target.mBeginPlaceTv = null;
    target.mBeginTimeTv = null;
    target.mEndPlaceTv = null;
    target.mEndTimeTv = null;
    target.mTrackMileTv = null;
    target.mTrackOilTv = null;
    target.mTrackTimeTv = null;
    target.mTimeUnit = null;
    target.mAveSpeed = null;
    target.mMaxSpeed = null;
    target.mDriveActionDes = null;
    target.mHeadShareBtn = null;
    target.mHeadConfirmBtn = null;
    target.mDriveActionBtn = null;
    target.mHeadCompleteTv = null;
    target.mRootView = null;
    target.mShadeView = null;
    target.mNaviSelfBtn = null;

    // Listeners are removed because each one holds the activity, and the stored views are then
    // released.
    view2131297666.setOnClickListener(null);
    view2131297666 = null;
    view2131297664.setOnClickListener(null);
    view2131297664 = null;
    view2131297222.setOnClickListener(null);
    view2131297222 = null;
    view2131297667.setOnClickListener(null);
    view2131297667 = null;
    view2131299087.setOnClickListener(null);
    view2131299087 = null;
    view2131298536.setOnClickListener(null);
    view2131298536 = null;
  }
}
