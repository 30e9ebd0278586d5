/*
 * Binds a TeamMapFragment to the views under a given root. Eight views are stored into the
 * fragment's fields, and eight clickable views get debounced listeners that call the matching
 * fragment method. The constructor does all lookups and wiring in one pass, so the layout must
 * already be inflated and hold every listed id. unbind reverses both kinds of work and works only
 * once per binding, and until then the binding holds the fragment and each clicked view.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.chat.ui.CountdownChronometer;
import cn.obnotra.iov.app.home.team.SwitchShowView;
import cn.obnotra.iov.app.widget.MapTrafficSwitchButton;
import cn.cstonline.peldeno3.R;

public class TeamMapFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets this to null, which is how a second unbind call is detected.
   */
  private TeamMapFragment target;

  /**
   * Views that carry a click listener are kept in fields like this one so unbind can detach their
   * listeners; only the constructor writes them.
   */
  private View teamSwitchBtnView;

  private View teamBackNavBtnView;

  private View teamPersonHeaderLocationView;

  private View destinationIvView;

  private View backChatIconView;

  private View teamPersonNumView;

  private View teamSharePhoneLocationView;

  private View updateTimeView;

  @UiThread
  public TeamMapFragment_ViewBinding(final TeamMapFragment target, View source) {
    this.target = target;

    View view;
    target.mLinAboveMap = Utils.findRequiredViewAsType(source, R.id.lin_above_map, "field 'mLinAboveMap'", LinearLayout.class);
    // One lookup serves both the field and the click method, so the view is found once, then cast
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.team_switch_btn, "field 'mSwitchShowView' and method 'setSwitchPersonOrCar'");
    target.mSwitchShowView = Utils.castView(view, R.id.team_switch_btn, "field 'mSwitchShowView'", SwitchShowView.class);
    teamSwitchBtnView = view;
    // The debouncing listener drops further clicks until the main thread re-enables them, so a
    // quick double tap on this button calls setSwitchPersonOrCar once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSwitchPersonOrCar();
      }
    });
    target.mChronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'mChronometer'", CountdownChronometer.class);
    view = Utils.findRequiredView(source, R.id.team_back_nav_btn, "field 'mNavBtn' and method 'setNavBtn'");
    target.mNavBtn = Utils.castView(view, R.id.team_back_nav_btn, "field 'mNavBtn'", ImageButton.class);
    teamBackNavBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setNavBtn();
      }
    });
    target.mMapPeopleNum = Utils.findRequiredViewAsType(source, R.id.team_share_people_number, "field 'mMapPeopleNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.team_person_header_location, "field 'mLocationWithHeader' and method 'locationWithHeader'");
    target.mLocationWithHeader = Utils.castView(view, R.id.team_person_header_location, "field 'mLocationWithHeader'", ImageView.class);
    teamPersonHeaderLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.locationWithHeader();
      }
    });
    target.mMapTrafficSwitchButton = Utils.findRequiredViewAsType(source, R.id.road_condition_cb, "field 'mMapTrafficSwitchButton'", MapTrafficSwitchButton.class);
    view = Utils.findRequiredView(source, R.id.destination_iv, "field 'mDestinationBtn' and method 'setDestination'");
    target.mDestinationBtn = Utils.castView(view, R.id.destination_iv, "field 'mDestinationBtn'", ImageView.class);
    destinationIvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDestination();
      }
    });
    // The next four views are bound only for clicks: the fragment has no field for them, so the
    // binding's own field is the only handle unbind has to clear their listeners.
    view = Utils.findRequiredView(source, R.id.back_chat_icon, "method 'goBackChat'");
    backChatIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBackChat();
      }
    });
    view = Utils.findRequiredView(source, R.id.team_person_num, "method 'lookJoinNum'");
    teamPersonNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lookJoinNum();
      }
    });
    view = Utils.findRequiredView(source, R.id.team_share_phone_location, "method 'lookLocation'");
    teamSharePhoneLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.lookLocation();
      }
    });
    view = Utils.findRequiredView(source, R.id.update_time, "method 'setSelectTime'");
    updateTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSelectTime();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TeamMapFragment target = this.target;
    // A second unbind finds target already null and fails instead of quietly running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields stops it from holding views that are no longer shown;
    // fragment code that runs afterwards sees null here.
    target.mLinAboveMap = null;
    target.mSwitchShowView = null;
    target.mChronometer = null;
    target.mNavBtn = null;
    target.mMapPeopleNum = null;
    target.mLocationWithHeader = null;
    target.mMapTrafficSwitchButton = null;
    target.mDestinationBtn = null;

    // Removing each listener breaks the link from the view back to the fragment through the
    // anonymous listener, and then the binding forgets the view.
    teamSwitchBtnView.setOnClickListener(null);
    teamSwitchBtnView = null;
    teamBackNavBtnView.setOnClickListener(null);
    teamBackNavBtnView = null;
    teamPersonHeaderLocationView.setOnClickListener(null);
    teamPersonHeaderLocationView = null;
    destinationIvView.setOnClickListener(null);
    destinationIvView = null;
    backChatIconView.setOnClickListener(null);
    backChatIconView = null;
    teamPersonNumView.setOnClickListener(null);
    teamPersonNumView = null;
    teamSharePhoneLocationView.setOnClickListener(null);
    teamSharePhoneLocationView = null;
    updateTimeView.setOnClickListener(null);
    updateTimeView = null;
  }
}
