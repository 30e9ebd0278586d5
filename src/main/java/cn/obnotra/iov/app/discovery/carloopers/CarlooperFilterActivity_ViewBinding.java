/*
 * Connects the filter screen's views to the activity: each required view is looked up under a root
 * view, stored into the activity's fields, and, for clickable ones, given a debounced listener
 * that calls the matching activity method. The views that carry listeners are also kept in this
 * object so that unbind can detach them later. Construction has to happen after the activity's
 * layout is in place, because a required id that cannot be found makes the lookup fail. unbind
 * works only once: it nulls the activity's view fields, removes every listener this class set, and
 * throws if called again.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CarlooperFilterActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only while bound; unbind uses it as the "still bound" flag and sets it to null first.
   */
  private CarlooperFilterActivity target;

  /**
   * Held only so unbind can remove the click listener; these views are not otherwise read by this
   * class.
   */
  private View genderUnlimitedView;
  private View manFilterLayoutView;
  private View womanFilterLayoutView;
  private View lastOnlineTimeView;
  private View recentDistanceView;
  private View chooseAgeView;
  private View chooseCarView;
  private View headerRightTitleView;

  @UiThread
  public CarlooperFilterActivity_ViewBinding(CarlooperFilterActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarlooperFilterActivity_ViewBinding(final CarlooperFilterActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description only feeds the error message raised when the id is missing; the same
    // view then serves both as a field and as a click target.
    view = Utils.findRequiredView(source, R.id.gender_not_limited_tv, "field 'genderUnlimited' and method 'anyGender'");
    target.genderUnlimited = Utils.castView(view, R.id.gender_not_limited_tv, "field 'genderUnlimited'", TextView.class);
    genderUnlimitedView = view;
    // Each handler only forwards to the activity; the debouncing base class suppresses rapid
    // repeated clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.anyGender();
      }
    });
    view = Utils.findRequiredView(source, R.id.man_filter_layout, "field 'manFilterLayout' and method 'chooseMan'");
    // Stored as a plain View with no cast, unlike the TextView fields around it.
    target.manFilterLayout = view;
    manFilterLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseMan();
      }
    });
    // Found as a typed field with no listener, so nothing needs keeping for unbind.
    target.manFilterTv = Utils.findRequiredViewAsType(source, R.id.man_filter_tv, "field 'manFilterTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.woman_filter_layout, "field 'womanFilterLayout' and method 'chooseWoman'");
    target.womanFilterLayout = view;
    womanFilterLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseWoman();
      }
    });
    target.womanFilterTv = Utils.findRequiredViewAsType(source, R.id.woman_filter_tv, "field 'womanFilterTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.last_online_time, "field 'lastOnlineTime' and method 'chooseTimeSort'");
    target.lastOnlineTime = Utils.castView(view, R.id.last_online_time, "field 'lastOnlineTime'", TextView.class);
    lastOnlineTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseTimeSort();
      }
    });
    view = Utils.findRequiredView(source, R.id.recent_distance, "field 'recentDistance' and method 'chooseDistanceSort'");
    target.recentDistance = Utils.castView(view, R.id.recent_distance, "field 'recentDistance'", TextView.class);
    recentDistanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.chooseDistanceSort();
      }
    });
    target.filterAgeTv = Utils.findRequiredViewAsType(source, R.id.filter_age_tv, "field 'filterAgeTv'", TextView.class);
    target.filterCarTv = Utils.findRequiredViewAsType(source, R.id.filter_car_tv, "field 'filterCarTv'", TextView.class);
    target.mHeaderLeftTitle = Utils.findRequiredViewAsType(source, R.id.header_left_title, "field 'mHeaderLeftTitle'", TextView.class);
    // This view has a click binding only; the activity gets no field for it.
    view = Utils.findRequiredView(source, R.id.choose_age, "method 'startChooseAge'");
    chooseAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startChooseAge();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_car, "method 'startChooseCar'");
    chooseCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startChooseCar();
      }
    });
    // The header's right title is bound for clicks only, while the left title is bound as a field
    // only.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'onRightTextClick'");
    headerRightTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRightTextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarlooperFilterActivity target = this.target;
    // A second call to unbind reaches here and throws instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields drops its references to views that outlive the binding.
    target.genderUnlimited = null;
    target.manFilterLayout = null;
    target.manFilterTv = null;
    target.womanFilterLayout = null;
    target.womanFilterTv = null;
    target.lastOnlineTime = null;
    target.recentDistance = null;
    target.filterAgeTv = null;
    target.filterCarTv = null;
    target.mHeaderLeftTitle = null;

    // Removing listeners matters because each anonymous listener captures the activity through the
    // final target parameter.
    genderUnlimitedView.setOnClickListener(null);
    genderUnlimitedView = null;
    manFilterLayoutView.setOnClickListener(null);
    manFilterLayoutView = null;
    womanFilterLayoutView.setOnClickListener(null);
    womanFilterLayoutView = null;
    lastOnlineTimeView.setOnClickListener(null);
    lastOnlineTimeView = null;
    recentDistanceView.setOnClickListener(null);
    recentDistanceView = null;
    chooseAgeView.setOnClickListener(null);
    chooseAgeView = null;
    chooseCarView.setOnClickListener(null);
    chooseCarView = null;
    headerRightTitleView.setOnClickListener(null);
    headerRightTitleView = null;
  }
}
