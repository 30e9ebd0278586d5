/*
 * Connects an EditCarLicenseActivity's layout to that activity, using the ButterKnife Unbinder
 * contract. The constructor looks up each required view by id under a root view and stores it,
 * cast, in a field of the activity. For eleven of those views it also installs a
 * DebouncingOnClickListener that calls one activity method, and it keeps each such view in a
 * private field of this class. unbind later nulls every activity field it set and removes those
 * listeners. unbind works only once: the second call throws because target has already been
 * cleared.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class EditCarLicenseActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in and whose methods the listeners call; it stays non-null
   * until unbind, and null marks bindings that are already cleared.
   */
  private EditCarLicenseActivity target;

  /**
   * Each of these View fields holds a view that received a click listener, so unbind can detach it
   * later; some are the same object as an activity field, others exist only here.
   */
  private View view2131297290;

  private View view2131297254;

  private View view2131297267;

  private View view2131297292;

  private View view2131297289;

  private View view2131298447;

  private View view2131297257;

  private View view2131297667;

  private View view2131298414;

  private View view2131298844;

  private View view2131298604;

  @UiThread
  public EditCarLicenseActivity_ViewBinding(EditCarLicenseActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // hierarchy; the layout must already be in the window, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditCarLicenseActivity_ViewBinding(final EditCarLicenseActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view has
    // another type; the quoted description only names the field in that error message.
    target.mEditCarCarRegisteredTimeText = Utils.findRequiredViewAsType(source, R.id.edit_car_car_registered_time_text, "field 'mEditCarCarRegisteredTimeText'", TextView.class);
    // The view is looked up once and reused three ways: cast into the activity field, remembered
    // for unbind, and given a listener. The shared local view is overwritten by each later block.
    view = Utils.findRequiredView(source, R.id.edit_car_owner_text, "field 'mEditCarOwnerText' and method 'editOwner'");
    target.mEditCarOwnerText = Utils.castView(view, R.id.edit_car_owner_text, "field 'mEditCarOwnerText'", EditText.class);
    view2131297290 = view;
    // A DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
    // handled, so a fast double tap calls editOwner once; the clicked view p0 is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editOwner();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_car_car_frame_no_text, "field 'mEditCarCarFrameNoText' and method 'editdin'");
    target.mEditCarCarFrameNoText = Utils.castView(view, R.id.edit_car_car_frame_no_text, "field 'mEditCarCarFrameNoText'", EditText.class);
    view2131297254 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editdin();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_car_engines_text, "field 'mEditCarEnginesText' and method 'editEngine'");
    target.mEditCarEnginesText = Utils.castView(view, R.id.edit_car_engines_text, "field 'mEditCarEnginesText'", EditText.class);
    view2131297267 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editEngine();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_car_plate_text, "field 'mEditCarPlateText' and method 'editPlateNo'");
    target.mEditCarPlateText = Utils.castView(view, R.id.edit_car_plate_text, "field 'mEditCarPlateText'", EditText.class);
    view2131297292 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editPlateNo();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_car_no_plate, "field 'noPlateLayout' and method 'editNoPlate'");
    target.noPlateLayout = Utils.castView(view, R.id.edit_car_no_plate, "field 'noPlateLayout'", LinearLayout.class);
    view2131297289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editNoPlate();
      }
    });
    // The checkbox keeps its own toggling, and on each click setCheck also runs, so the handler
    // can read the new checked state from mCheckBox.
    view = Utils.findRequiredView(source, R.id.no_plate_check, "field 'mCheckBox' and method 'setCheck'");
    target.mCheckBox = Utils.castView(view, R.id.no_plate_check, "field 'mCheckBox'", CheckBox.class);
    view2131298447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCheck();
      }
    });
    // Views from here through registArrow are only looked up and stored, with no listener, so
    // unbind just nulls their fields.
    target.plateLayout = Utils.findRequiredViewAsType(source, R.id.edit_car_plate_layout, "field 'plateLayout'", LinearLayout.class);
    target.plateProvinceTv = Utils.findRequiredViewAsType(source, R.id.plate_tv, "field 'plateProvinceTv'", TextView.class);
    target.mPlateIcon = Utils.findRequiredViewAsType(source, R.id.plate_icon, "field 'mPlateIcon'", CheckBox.class);
    // shortLine and registArrow are looked up without a type, so they stay plain View references.
    target.shortLine = Utils.findRequiredView(source, R.id.short_line, "field 'shortLine'");
    target.mEditCarMainLayout = Utils.findRequiredViewAsType(source, R.id.edit_car_license_main_layout, "field 'mEditCarMainLayout'", LinearLayout.class);
    target.mEditCarDataLayout = Utils.findRequiredViewAsType(source, R.id.edit_car_license_data_layout, "field 'mEditCarDataLayout'", LinearLayout.class);
    target.registArrow = Utils.findRequiredView(source, R.id.regist_right_arrow, "field 'registArrow'");
    view = Utils.findRequiredView(source, R.id.new_energy_car_plate_prompt_iv, "field 'mNewEnergyCarPlatePromptIv' and method 'newEnergyCarPlatePrompt'");
    target.mNewEnergyCarPlatePromptIv = Utils.castView(view, R.id.new_energy_car_plate_prompt_iv, "field 'mNewEnergyCarPlatePromptIv'", ImageView.class);
    view2131298414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newEnergyCarPlatePrompt();
      }
    });
    // This view is bound only for clicks: it has no activity field, and the description names just
    // the method. The same holds for the save, startInfo and showPlatePanel views below.
    view = Utils.findRequiredView(source, R.id.edit_car_car_registered_time_layout, "method 'toRegisterTime'");
    view2131297257 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toRegisterTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'save'");
    view2131297667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    view = Utils.findRequiredView(source, R.id.relative_tips, "method 'startInfo'");
    view2131298844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.plate_layout, "method 'showPlatePanel'");
    view2131298604 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPlatePanel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared before any other work, so a
    // repeated call hits the null check and throws instead of clearing twice.
    EditCarLicenseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the activity drop its references to views that belong to the
    // discarded hierarchy.
    target.mEditCarCarRegisteredTimeText = null;
    target.mEditCarOwnerText = null;
    target.mEditCarCarFrameNoText = null;
    target.mEditCarEnginesText = null;
    target.mEditCarPlateText = null;
    target.noPlateLayout = null;
    target.mCheckBox = null;
    target.plateLayout = null;
    target.plateProvinceTv = null;
    target.mPlateIcon = null;
    target.shortLine = null;
    target.mEditCarMainLayout = null;
    target.mEditCarDataLayout = null;
    target.registArrow = null;
    target.mNewEnergyCarPlatePromptIv = null;

    // Every anonymous listener holds the final target, so removing it breaks the link from the
    // view back to the activity; each view field is nulled only after its listener is removed.
    view2131297290.setOnClickListener(null);
    view2131297290 = null;
    view2131297254.setOnClickListener(null);
    view2131297254 = null;
    view2131297267.setOnClickListener(null);
    view2131297267 = null;
    view2131297292.setOnClickListener(null);
    view2131297292 = null;
    view2131297289.setOnClickListener(null);
    view2131297289 = null;
    view2131298447.setOnClickListener(null);
    view2131298447 = null;
    view2131298414.setOnClickListener(null);
    view2131298414 = null;
    view2131297257.setOnClickListener(null);
    view2131297257 = null;
    view2131297667.setOnClickListener(null);
    view2131297667 = null;
    view2131298844.setOnClickListener(null);
    view2131298844 = null;
    view2131298604.setOnClickListener(null);
    view2131298604 = null;
  }
}
