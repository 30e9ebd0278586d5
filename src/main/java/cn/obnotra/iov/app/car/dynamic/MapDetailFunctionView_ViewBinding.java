/*
 * Binds a MapDetailFunctionView's child views into its fields and routes clicks on eight buttons
 * to its handler methods; unbind undoes all of it. The constructor finds each view under the given
 * root by resource id, and the quoted string in each lookup names the field or method in the error
 * when a view cannot be bound. Each clickable view is also kept in a view field of its own, so
 * unbind can detach its listener later. Once unbind has cleared the target, the bindings count as
 * released.
 */
package cn.obnotra.iov.app.car.dynamic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.ui.CountIcon;
import cn.obnotra.iov.app.widget.KplayBarLayout;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.obnotra.iov.app.widget.SmallDotView;
import cn.cstonline.peldeno3.R;

public class MapDetailFunctionView_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private MapDetailFunctionView target;

  /**
   * Held only so unbind can remove this view's click listener; the other view fields below serve
   * the same role, one per wired button, in the order the listeners are registered.
   */
  private View view2131298397;

  private View view2131298404;

  private View view2131298632;

  private View view2131298402;

  private View view2131298123;

  private View view2131298270;

  private View view2131296435;

  private View view2131296404;

  @UiThread
  public MapDetailFunctionView_ViewBinding(MapDetailFunctionView target) {
    // Uses the target itself as the root for all lookups, so the target is a View and its children
    // are searched directly.
    this(target, target);
  }

  @UiThread
  public MapDetailFunctionView_ViewBinding(final MapDetailFunctionView target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredViewAsType fails with an exception that names the field when the
    // id is missing or the view is of another class, so a layout change surfaces here rather than
    // as a later null.
    target.mTrackDataLayout = Utils.findRequiredViewAsType(source, R.id.trace_data_layout, "field 'mTrackDataLayout'", LinearLayout.class);
    target.mTrackMileTv = Utils.findRequiredViewAsType(source, R.id.track_mile_tv, "field 'mTrackMileTv'", TextView.class);
    target.mTrackTimeTv = Utils.findRequiredViewAsType(source, R.id.track_time_tv, "field 'mTrackTimeTv'", TextView.class);
    target.mTrackOilTv = Utils.findRequiredViewAsType(source, R.id.track_oil_tv, "field 'mTrackOilTv'", TextView.class);
    target.mFunctionBtnLayout = Utils.findRequiredViewAsType(source, R.id.function_btn_layout, "field 'mFunctionBtnLayout'", LinearLayout.class);
    target.mMapTrafficBtn = Utils.findRequiredViewAsType(source, R.id.road_condition_cb, "field 'mMapTrafficBtn'", MapTrafficSwitchButton.class);
    // Looked up without a cast because these fields are plain View references.
    target.mMapBottomBg = Utils.findRequiredView(source, R.id.map_bottom_bg, "field 'mMapBottomBg'");
    target.mUserChatLayout = Utils.findRequiredViewAsType(source, R.id.user_chat_layout, "field 'mUserChatLayout'", LinearLayout.class);
    target.mUserChatTv = Utils.findRequiredViewAsType(source, R.id.user_chat_tv, "field 'mUserChatTv'", TextView.class);
    target.mVoiceLayout = Utils.findRequiredViewAsType(source, R.id.voice_layout, "field 'mVoiceLayout'", RelativeLayout.class);
    target.mVoiceBtn = Utils.findRequiredViewAsType(source, R.id.voice_btn, "field 'mVoiceBtn'", ImageButton.class);
    target.mMessageBtnLayout = Utils.findRequiredViewAsType(source, R.id.message_btn_layout, "field 'mMessageBtnLayout'", RelativeLayout.class);
    target.mCountIcon = Utils.findRequiredViewAsType(source, R.id.message_count_tv, "field 'mCountIcon'", CountIcon.class);
    target.mDot = Utils.findRequiredViewAsType(source, R.id.message_dot_alert, "field 'mDot'", SmallDotView.class);
    target.mLocBtnMarginSpace = Utils.findRequiredView(source, R.id.loc_btn_margin_space, "field 'mLocBtnMarginSpace'");
    target.mKplayBarLayout = Utils.findRequiredViewAsType(source, R.id.kplay_bar_layout, "field 'mKplayBarLayout'", KplayBarLayout.class);
    target.mAddressLayout = Utils.findRequiredViewAsType(source, R.id.address_layout, "field 'mAddressLayout'", LinearLayout.class);
    target.mKeyTv = Utils.findRequiredViewAsType(source, R.id.key, "field 'mKeyTv'", TextView.class);
    target.mDistanceTv = Utils.findRequiredViewAsType(source, R.id.distance, "field 'mDistanceTv'", TextView.class);
    target.mAddressTv = Utils.findRequiredViewAsType(source, R.id.address, "field 'mAddressTv'", TextView.class);
    target.mAddressIcon = Utils.findRequiredViewAsType(source, R.id.address_icon, "field 'mAddressIcon'", ImageView.class);
    // The same local is reused for each button, and it is copied into its field before the
    // listener is attached, so the field and the listener always refer to the same view.
    view = Utils.findRequiredView(source, R.id.nav_btn, "method 'onNavClick'");
    view2131298397 = view;
    // Butter Knife's DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double
    // tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the final constructor parameter rather than this.target, so the call does
        // not depend on the field that unbind clears; unbind removes the listener instead.
        target.onNavClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.near_btn, "method 'onNearClick'");
    view2131298404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNearClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.position_share_btn, "method 'onPositionShareClick'");
    view2131298632 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositionShareClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.navigation_btn, "method 'onNavigationClick'");
    view2131298402 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNavigationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.location_btn, "method 'onLocationClick'");
    view2131298123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLocationClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.message_btn, "method 'onMessageClick'");
    view2131298270 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMessageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.back_btn, "method 'onBackClick'");
    view2131296435 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    // The down-arrow button goes to onArrowCloseClick, and the back button above goes to
    // onBackClick; both are bound as methods only, with no field on the target.
    view = Utils.findRequiredView(source, R.id.arrow_down_btn, "method 'onArrowCloseClick'");
    view2131296404 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onArrowCloseClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapDetailFunctionView target = this.target;
    // A second unbind fails here instead of touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so a repeat call is refused at the check above.
    this.target = null;

    // Nulling each bound field on the target releases its hold on the views.
    target.mTrackDataLayout = null;
    target.mTrackMileTv = null;
    target.mTrackTimeTv = null;
    target.mTrackOilTv = null;
    target.mFunctionBtnLayout = null;
    target.mMapTrafficBtn = null;
    target.mMapBottomBg = null;
    target.mUserChatLayout = null;
    target.mUserChatTv = null;
    target.mVoiceLayout = null;
    target.mVoiceBtn = null;
    target.mMessageBtnLayout = null;
    target.mCountIcon = null;
    target.mDot = null;
    target.mLocBtnMarginSpace = null;
    target.mKplayBarLayout = null;
    target.mAddressLayout = null;
    target.mKeyTv = null;
    target.mDistanceTv = null;
    target.mAddressTv = null;
    target.mAddressIcon = null;

    // Removing the listener drops the anonymous listener, which holds the target, from the view;
    // the field is then nulled so this binding no longer holds the view.
    view2131298397.setOnClickListener(null);
    view2131298397 = null;
    view2131298404.setOnClickListener(null);
    view2131298404 = null;
    view2131298632.setOnClickListener(null);
    view2131298632 = null;
    view2131298402.setOnClickListener(null);
    view2131298402 = null;
    view2131298123.setOnClickListener(null);
    view2131298123 = null;
    view2131298270.setOnClickListener(null);
    view2131298270 = null;
    view2131296435.setOnClickListener(null);
    view2131296435 = null;
    view2131296404.setOnClickListener(null);
    view2131296404 = null;
  }
}
