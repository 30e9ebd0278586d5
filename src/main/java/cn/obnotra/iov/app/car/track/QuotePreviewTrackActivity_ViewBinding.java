/*
 * Wires QuotePreviewTrackActivity's view fields to views found in a layout, attaches click
 * handlers to three of those views, and undoes all of it in unbind. The constructor looks up each
 * required view by id under a root view, casts it to the field's type and assigns it to the
 * activity. It also keeps the three clickable views in its own fields so that unbind can detach
 * their listeners later. unbind may run only once per binding, because a second call throws.
 */
package cn.obnotra.iov.app.car.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class QuotePreviewTrackActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null here means the bindings were already cleared, and
   * unbind uses that to reject a second call.
   */
  private QuotePreviewTrackActivity target;

  /**
   * Keeps the views that received click listeners, so that unbind can remove those listeners
   * without looking the views up again.
   */
  private View view2131297222;
  private View view2131298536;
  private View view2131299087;

  @UiThread
  public QuotePreviewTrackActivity_ViewBinding(QuotePreviewTrackActivity target) {
    // Uses the window's decor view as the search root, so the lookup covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public QuotePreviewTrackActivity_ViewBinding(final QuotePreviewTrackActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws instead of returning null when the id is missing or the view has
    // the wrong type; the description string names the field in that error.
    target.mBeginPlaceTv = Utils.findRequiredViewAsType(source, R.id.begin_place_tv, "field 'mBeginPlaceTv'", TextView.class);
    target.mBeginTimeTv = Utils.findRequiredViewAsType(source, R.id.begin_time_tv, "field 'mBeginTimeTv'", TextView.class);
    target.mEndPlaceTv = Utils.findRequiredViewAsType(source, R.id.end_place_tv, "field 'mEndPlaceTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
    target.mTrackMileTv = Utils.findRequiredViewAsType(source, R.id.track_mile_tv, "field 'mTrackMileTv'", TextView.class);
    target.mTrackOilTv = Utils.findRequiredViewAsType(source, R.id.track_oil_tv, "field 'mTrackOilTv'", TextView.class);
    target.mTrackTimeTv = Utils.findRequiredViewAsType(source, R.id.track_time_tv, "field 'mTrackTimeTv'", TextView.class);
    target.mTimeUnit = Utils.findRequiredViewAsType(source, R.id.time_unit, "field 'mTimeUnit'", TextView.class);
    target.mAverageSpeed = Utils.findRequiredViewAsType(source, R.id.average_speed_tv, "field 'mAverageSpeed'", TextView.class);
    target.mMaxSpeed = Utils.findRequiredViewAsType(source, R.id.max_speed_tv, "field 'mMaxSpeed'", TextView.class);
    target.mDriveActionDes = Utils.findRequiredViewAsType(source, R.id.drive_action_des, "field 'mDriveActionDes'", TextView.class);
    // The view is looked up once and then used both for the field cast and for the click listener,
    // which is why the description names the field and the method together.
    view = Utils.findRequiredView(source, R.id.drive_action_btn, "field 'mDriveActionBtn' and method 'clickDriveAction'");
    target.mDriveActionBtn = Utils.castView(view, R.id.drive_action_btn, "field 'mDriveActionBtn'", ImageButton.class);
    view2131297222 = view;
    // The debouncing listener drops a click that comes too soon after the previous one, so a fast
    // double tap calls clickDriveAction only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickDriveAction();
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
    view = Utils.findRequiredView(source, R.id.shade_view, "field 'mShadeView' and method 'cancelShadeView'");
    target.mShadeView = Utils.castView(view, R.id.shade_view, "field 'mShadeView'", LinearLayout.class);
    view2131299087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelShadeView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    QuotePreviewTrackActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets makes any later unbind call fail at the check above.
    this.target = null;

    // Nulling every bound field stops the activity from keeping references to its views after
    // unbind.
    target.mBeginPlaceTv = null;
    target.mBeginTimeTv = null;
    target.mEndPlaceTv = null;
    target.mEndTimeTv = null;
    target.mTrackMileTv = null;
    target.mTrackOilTv = null;
    target.mTrackTimeTv = null;
    target.mTimeUnit = null;
    target.mAverageSpeed = null;
    target.mMaxSpeed = null;
    target.mDriveActionDes = null;
    target.mDriveActionBtn = null;
    target.mNaviSelfBtn = null;
    target.mShadeView = null;

    // Removing each listener drops the anonymous listener, which refers to target, from the view.
    view2131297222.setOnClickListener(null);
    view2131297222 = null;
    view2131298536.setOnClickListener(null);
    view2131298536 = null;
    view2131299087.setOnClickListener(null);
    view2131299087 = null;
  }
}
