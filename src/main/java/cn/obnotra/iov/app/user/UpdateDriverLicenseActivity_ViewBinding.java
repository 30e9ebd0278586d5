/*
 * Connects UpdateDriverLicenseActivity's annotated fields and click handlers to views found under
 * a root view. The constructor looks up each required view, assigns the seven fields, and gives
 * eight views a DebouncingOnClickListener that calls the matching activity method. The expiry row
 * and the checkbox act as both a field and a click source. unbind undoes all of this exactly once,
 * clearing the fields and the listeners.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class UpdateDriverLicenseActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null as the sign that the bindings were
   * already cleared.
   */
  private UpdateDriverLicenseActivity target;

  /**
   * Each of these fields keeps one clickable view so unbind can later detach its listener.
   */
  private View view2131299475;

  private View view2131296874;

  private View view2131299473;

  private View view2131299467;

  private View view2131299470;

  private View view2131299477;

  private View view2131297574;

  private View view2131297667;

  @UiThread
  public UpdateDriverLicenseActivity_ViewBinding(UpdateDriverLicenseActivity target) {
    // Uses the window's decor view as the root, so lookups search the whole window, including the
    // header.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateDriverLicenseActivity_ViewBinding(final UpdateDriverLicenseActivity target,
      View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type throws, and the quoted text names the field in that error.
    target.driverLicenseTypeTv = Utils.findRequiredViewAsType(source, R.id.update_driver_license_type_tv, "field 'driverLicenseTypeTv'", TextView.class);
    target.driverID = Utils.findRequiredViewAsType(source, R.id.update_driver_ID_tv, "field 'driverID'", TextView.class);
    target.driverLicenseNoTv = Utils.findRequiredViewAsType(source, R.id.update_driver_license_num_tv, "field 'driverLicenseNoTv'", TextView.class);
    target.driverLicenseTimeTv = Utils.findRequiredViewAsType(source, R.id.update_driver_license_time_tv, "field 'driverLicenseTimeTv'", TextView.class);
    target.driverLicenseExpireTimeTv = Utils.findRequiredViewAsType(source, R.id.update_driver_license_valid_period_tv, "field 'driverLicenseExpireTimeTv'", TextView.class);
    // Fetched once as a plain View and then cast, because the same view is stored in a field and
    // also gets a listener.
    view = Utils.findRequiredView(source, R.id.update_driver_license_valid_period, "field 'mLicenseValidView' and method 'updateDLExpireTime'");
    target.mLicenseValidView = Utils.castView(view, R.id.update_driver_license_valid_period, "field 'mLicenseValidView'", LinearLayout.class);
    view2131299477 = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a quick double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateDLExpireTime();
      }
    });
    // The checkbox's own toggle happens before this listener runs, which setIsLicenseValid relies
    // on.
    view = Utils.findRequiredView(source, R.id.check_licence_switch, "field 'mCheckBox' and method 'setIsLicenseValid'");
    target.mCheckBox = Utils.castView(view, R.id.check_licence_switch, "field 'mCheckBox'", CheckBox.class);
    view2131296874 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setIsLicenseValid();
      }
    });
    view2131299475 = Utils.findRequiredView(source, R.id.update_driver_license_type, "method 'updateDLType'");
    view2131299475.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateDLType();
      }
    });
    view2131299467 = Utils.findRequiredView(source, R.id.update_driver_ID, "method 'updateDLID'");
    view2131299467.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateDLID();
      }
    });
    view2131299470 = Utils.findRequiredView(source, R.id.update_driver_license_num, "method 'updateDLNum'");
    view2131299470.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateDLNum();
      }
    });
    view2131299473 = Utils.findRequiredView(source, R.id.update_driver_license_time, "method 'updateDLTime'");
    view2131299473.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateDLTime();
      }
    });
    view2131297574 = Utils.findRequiredView(source, R.id.go_driver_msg, "method 'startDriverMsg'");
    view2131297574.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startDriverMsg();
      }
    });
    // The header's confirm text is found from the same root, so it must already be in the window
    // when binding runs.
    view2131297667 = Utils.findRequiredView(source, R.id.header_right_title, "method 'saveInfo'");
    view2131297667.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveInfo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDriverLicenseActivity target = this.target;
    // A second call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.driverLicenseTypeTv = null;
    target.driverID = null;
    target.driverLicenseNoTv = null;
    target.driverLicenseTimeTv = null;
    target.driverLicenseExpireTimeTv = null;
    target.mLicenseValidView = null;
    target.mCheckBox = null;

    // Removing each listener drops the reference to target that the anonymous listener holds.
    view2131299477.setOnClickListener(null);
    view2131299477 = null;
    view2131296874.setOnClickListener(null);
    view2131296874 = null;
    view2131299475.setOnClickListener(null);
    view2131299475 = null;
    view2131299467.setOnClickListener(null);
    view2131299467 = null;
    view2131299470.setOnClickListener(null);
    view2131299470 = null;
    view2131299473.setOnClickListener(null);
    view2131299473 = null;
    view2131297574.setOnClickListener(null);
    view2131297574 = null;
    view2131297667.setOnClickListener(null);
    view2131297667 = null;
  }
}
