/*
 * Binds the views of the new-message notification screen to the fields of a
 * NewsNotificationActivity and connects five of those views to its click handlers. The constructor
 * finds every view under a root view. Each lookup throws if the id is absent or the view has
 * another type, and the message names the field. unbind() reverses the work: it clears the
 * activity's view fields and removes the click listeners it attached.
 */
package cn.obnotra.iov.app.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.FullHorizontalButton;
import cn.obnotra.iov.app.widget.ListViewNoVScroll;
import cn.cstonline.peldeno3.R;

/**
 * Holds the activity being bound, and each clickable view, until unbind(); that call uses these
 * references to undo the bindings.
 */
public class NewsNotificationActivity_ViewBinding implements Unbinder {
  private NewsNotificationActivity target;

  /**
   * The clickable views are kept here so unbind() can detach their listeners; the target's own
   * fields are nulled before that happens.
   */
  private View viewSource;

  private View viewSource1;

  private View viewSource2;

  private View viewSource3;

  private View viewSource4;

  @UiThread
  public NewsNotificationActivity_ViewBinding(NewsNotificationActivity target) {
    // Searches the whole window from the decor view, so the activity must have called
    // setContentView before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsNotificationActivity_ViewBinding(final NewsNotificationActivity target, View source) {
    this.target = target;

    View view;
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroolView, "field 'mScrollView'", ScrollView.class);
    // The same view serves as a field and as a click target, so it is found once as a plain View
    // and then cast, rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.setting_news_notification_layout, "field 'mNewSwitchBtn' and method 'newsNotificationClick'");
    target.mNewSwitchBtn = Utils.castView(view, R.id.setting_news_notification_layout, "field 'mNewSwitchBtn'", CheckBox.class);
    viewSource = view;
    // The debouncing listener ignores a click that closely follows an earlier one, so a quick
    // double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newsNotificationClick();
      }
    });
    // The same pattern repeats for the do-not-disturb, sound, vibrate and disturb-time views; each
    // one gets its own saved source so its listener can be removed.
    view = Utils.findRequiredView(source, R.id.setting_news_notification_disturb, "field 'mDisturbSwitchBtn' and method 'disturbBtnClick'");
    target.mDisturbSwitchBtn = Utils.castView(view, R.id.setting_news_notification_disturb, "field 'mDisturbSwitchBtn'", CheckBox.class);
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.disturbBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_news_notification_switch_sound, "field 'mSoundSwitchBtn' and method 'soundBtnClick'");
    target.mSoundSwitchBtn = Utils.castView(view, R.id.setting_news_notification_switch_sound, "field 'mSoundSwitchBtn'", CheckBox.class);
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.soundBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_news_notification_switch_vibrate, "field 'mVibrateSwitchBtn' and method 'vibrateBtnClick'");
    target.mVibrateSwitchBtn = Utils.castView(view, R.id.setting_news_notification_switch_vibrate, "field 'mVibrateSwitchBtn'", CheckBox.class);
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.vibrateBtnClick();
      }
    });
    // These three views are bound only as fields, with no click handler, so no source reference is
    // kept for them.
    target.mSoundVibrateHint = Utils.findRequiredViewAsType(source, R.id.sound_vibrate_hint, "field 'mSoundVibrateHint'", TextView.class);
    target.mNewsNotificationHint = Utils.findRequiredViewAsType(source, R.id.news_notification_hint, "field 'mNewsNotificationHint'", TextView.class);
    target.mCarMessageManagerLayout = Utils.findRequiredViewAsType(source, R.id.car_message_manager_layout, "field 'mCarMessageManagerLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.setting_news_notification_disturb_time, "field 'mDisturbTimeBtn' and method 'disturbTImeBtnClick'");
    // The disturb-time view is cast to the app's FullHorizontalButton rather than a CheckBox, so
    // the layout must use that widget for this id.
    target.mDisturbTimeBtn = Utils.castView(view, R.id.setting_news_notification_disturb_time, "field 'mDisturbTimeBtn'", FullHorizontalButton.class);
    viewSource4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.disturbTImeBtnClick();
      }
    });
    target.mCarListView = Utils.findRequiredViewAsType(source, R.id.car_list_view, "field 'mCarListView'", ListViewNoVScroll.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsNotificationActivity target = this.target;
    // A second call throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared first; any later unbind() call then fails at the check
    // above.
    this.target = null;

    target.mScrollView = null;
    target.mNewSwitchBtn = null;
    target.mDisturbSwitchBtn = null;
    target.mSoundSwitchBtn = null;
    target.mVibrateSwitchBtn = null;
    target.mSoundVibrateHint = null;
    target.mNewsNotificationHint = null;
    target.mCarMessageManagerLayout = null;
    target.mDisturbTimeBtn = null;
    target.mCarListView = null;

    // Removing the listeners drops the anonymous objects that still refer to the activity, so the
    // detached views no longer keep it reachable.
    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
    viewSource4.setOnClickListener(null);
    viewSource4 = null;
  }
}
