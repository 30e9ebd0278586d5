/*
 * Connects the views of the car base-info editing screen to fields of EditCarBaseInfoActivity and
 * routes their clicks to the activity's editing methods, then undoes all of it in unbind. The
 * constructor looks up each view by resource id under a source view, casting it where the field
 * has a specific type. Every view that gets a click listener is also kept in its own field here,
 * so unbind can detach it. unbind works only once per instance: it clears the target, nulls the
 * activity's view fields, and then removes each listener.
 */
package cn.obnotra.iov.app.car;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

public class EditCarBaseInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; null after unbind, which is how a repeated unbind is detected.
   */
  private EditCarBaseInfoActivity target;

  /**
   * Each view2131… field holds one view that received a click listener, so unbind can remove it;
   * they are written only in the constructor and read only in unbind.
   */
  private View view2131297256;

  private View view2131297292;

  private View view2131297289;

  private View view2131298447;

  private View view2131298414;

  private View view2131297259;

  private View view2131297260;

  private View view2131297251;

  private View view2131297269;

  private View view2131297667;

  private View view2131298604;

  @UiThread
  public EditCarBaseInfoActivity_ViewBinding(EditCarBaseInfoActivity target) {
    // Searches the whole window's view tree from the decor view, so the activity's content view
    // must already be set when this runs, because every lookup below is a required one.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditCarBaseInfoActivity_ViewBinding(final EditCarBaseInfoActivity target, View source) {
    this.target = target;

    View view;
    // Finds and casts in one step; the quoted string only describes the binding in the error
    // raised when the view is missing or has the wrong type.
    target.mMenuLeftUserAvatar = Utils.findRequiredViewAsType(source, R.id.menu_left_user_avatar, "field 'mMenuLeftUserAvatar'", CircularImage.class);
    // When a view is both a field and a click target, it is found once as a plain View, then cast
    // for the field, and the uncast reference is kept for the listener.
    view = Utils.findRequiredView(source, R.id.edit_car_car_nick_name_text, "field 'mEditCarCarNickNameText' and method 'editName'");
    target.mEditCarCarNickNameText = Utils.castView(view, R.id.edit_car_car_nick_name_text, "field 'mEditCarCarNickNameText'", EditText.class);
    view2131297256 = view;
    // A debouncing listener filters out rapid repeated clicks, so a double tap doesn't start the
    // same edit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editName();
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
    target.mCarShapeImage = Utils.findRequiredViewAsType(source, R.id.edit_car_shape_image, "field 'mCarShapeImage'", ImageView.class);
    target.mEditCarCarTypeText = Utils.findRequiredViewAsType(source, R.id.edit_car_car_type_text, "field 'mEditCarCarTypeText'", TextView.class);
    target.mEditCarGasnoText = Utils.findRequiredViewAsType(source, R.id.edit_car_gasno_text, "field 'mEditCarGasnoText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.edit_car_no_plate, "field 'noPlateLayout' and method 'editNoPlate'");
    target.noPlateLayout = Utils.castView(view, R.id.edit_car_no_plate, "field 'noPlateLayout'", LinearLayout.class);
    view2131297289 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editNoPlate();
      }
    });
    target.plateLayout = Utils.findRequiredViewAsType(source, R.id.edit_car_plate_layout, "field 'plateLayout'", LinearLayout.class);
    // shortLine and the arrow views below are kept as plain View because no specific type is
    // requested.
    target.shortLine = Utils.findRequiredView(source, R.id.short_line, "field 'shortLine'");
    target.plateProvinceTv = Utils.findRequiredViewAsType(source, R.id.plate_tv, "field 'plateProvinceTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.no_plate_check, "field 'mCheckBox' and method 'checkPlate'");
    target.mCheckBox = Utils.castView(view, R.id.no_plate_check, "field 'mCheckBox'", CheckBox.class);
    view2131298447 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.checkPlate();
      }
    });
    // mPlateIcon is bound as a CheckBox but gets no listener, so only mCheckBox routes clicks to
    // checkPlate.
    target.mPlateIcon = Utils.findRequiredViewAsType(source, R.id.plate_icon, "field 'mPlateIcon'", CheckBox.class);
    target.mEditCarMainLayout = Utils.findRequiredViewAsType(source, R.id.edit_car_base_info_main_layout, "field 'mEditCarMainLayout'", RelativeLayout.class);
    target.mEditCarDataLayout = Utils.findRequiredViewAsType(source, R.id.edit_car_base_info_data_layout, "field 'mEditCarDataLayout'", LinearLayout.class);
    target.typeNameArrow = Utils.findRequiredView(source, R.id.car_type_name_arrow, "field 'typeNameArrow'");
    target.gasNoArrow = Utils.findRequiredView(source, R.id.gas_no_right_arrow, "field 'gasNoArrow'");
    target.avatarArrow = Utils.findRequiredView(source, R.id.avatar_right_arrow, "field 'avatarArrow'");
    target.outLineArrow = Utils.findRequiredView(source, R.id.outline_arrow, "field 'outLineArrow'");
    view = Utils.findRequiredView(source, R.id.new_energy_car_plate_prompt_iv, "field 'mNewEnergyCarPlatePromptIv' and method 'newEnergyCarPlatePrompt'");
    target.mNewEnergyCarPlatePromptIv = Utils.castView(view, R.id.new_energy_car_plate_prompt_iv, "field 'mNewEnergyCarPlatePromptIv'", ImageView.class);
    view2131298414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newEnergyCarPlatePrompt();
      }
    });
    // From here on, views are bound for clicks only; the activity has no field for them, so the
    // view2131… fields are their only reference.
    view = Utils.findRequiredView(source, R.id.edit_car_car_shape_layout, "method 'toEidtShape'");
    view2131297259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEidtShape();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_car_car_type_layout, "method 'toEidtType'");
    view2131297260 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEidtType();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_car_car_avatar_layout, "method 'toEidtAvatar'");
    view2131297251 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toEidtAvatar();
      }
    });
    view = Utils.findRequiredView(source, R.id.edit_car_gasno_layout, "method 'toGasno'");
    view2131297269 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toGasno();
      }
    });
    // Saving is started from the header's right-hand title, not from a button in the form.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'save'");
    view2131297667 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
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
    // Copied to a local so the field can be cleared before the activity's fields are reset.
    EditCarBaseInfoActivity target = this.target;
    // A second call to unbind fails fast instead of reaching the listener fields, which are
    // already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields stops the activity from holding views after unbind; any later code that
    // reads them without a null check will throw.
    target.mMenuLeftUserAvatar = null;
    target.mEditCarCarNickNameText = null;
    target.mEditCarPlateText = null;
    target.mCarShapeImage = null;
    target.mEditCarCarTypeText = null;
    target.mEditCarGasnoText = null;
    target.noPlateLayout = null;
    target.plateLayout = null;
    target.shortLine = null;
    target.plateProvinceTv = null;
    target.mCheckBox = null;
    target.mPlateIcon = null;
    target.mEditCarMainLayout = null;
    target.mEditCarDataLayout = null;
    target.typeNameArrow = null;
    target.gasNoArrow = null;
    target.avatarArrow = null;
    target.outLineArrow = null;
    target.mNewEnergyCarPlatePromptIv = null;

    // Removing the listener drops the anonymous class that captured target, so the view no longer
    // keeps the activity reachable; the field is then cleared too.
    view2131297256.setOnClickListener(null);
    view2131297256 = null;
    view2131297292.setOnClickListener(null);
    view2131297292 = null;
    view2131297289.setOnClickListener(null);
    view2131297289 = null;
    view2131298447.setOnClickListener(null);
    view2131298447 = null;
    view2131298414.setOnClickListener(null);
    view2131298414 = null;
    view2131297259.setOnClickListener(null);
    view2131297259 = null;
    view2131297260.setOnClickListener(null);
    view2131297260 = null;
    view2131297251.setOnClickListener(null);
    view2131297251 = null;
    view2131297269.setOnClickListener(null);
    view2131297269 = null;
    view2131297667.setOnClickListener(null);
    view2131297667 = null;
    view2131298604.setOnClickListener(null);
    view2131298604 = null;
  }
}
