/*
 * Binds a FriendChatInputFragment to views found under a caller-supplied root. The constructor
 * looks up each required view and either stores it in one of the fragment's fields, gives it a
 * debounced click listener that calls one fragment method, or does both. Several handlers, such as
 * setCarPlaceBtn, setTrackBtn, setLocationSharingBtn and setCarConditionBtn, are reached from two
 * views each, one of them with a "p_" id. Every view that gets a listener is also kept in a view
 * field of this binding, so that unbind can later detach it. unbind can run only once after
 * construction, and it clears both the fragment fields and the listeners.
 */
package cn.obnotra.iov.app.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.cstonline.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

public class FriendChatInputFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind runs; unbind sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  private FriendChatInputFragment target;

  /**
   * Each view field like this one holds a view that received a click listener; views bound only to
   * fragment fields are not kept here.
   */
  private View view2131296859;

  private View view2131297942;

  private View view2131298279;

  private View view2131297478;

  private View view2131297943;

  private View view2131297480;

  private View view2131297477;

  private View view2131297944;

  private View view2131296888;

  private View view2131296891;

  private View view2131296890;

  private View view2131298496;

  private View view2131296896;

  private View view2131298497;

  private View view2131298126;

  private View view2131298498;

  private View view2131296889;

  private View view2131298495;

  private View view2131296892;

  private View view2131296895;

  private View view2131296893;

  private View view2131298332;

  /**
   * This class has no single-argument constructor, so the caller must pass the root view to
   * search.
   */
  @UiThread
  public FriendChatInputFragment_ViewBinding(final FriendChatInputFragment target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click method: findRequiredView fails if the id is
    // absent, and castView checks the type before the field is assigned.
    view = Utils.findRequiredView(source, R.id.chat_more_type_btn, "field 'mMoreTypeBtn' and method 'setMoreTypeBtn'");
    target.mMoreTypeBtn = Utils.castView(view, R.id.chat_more_type_btn, "field 'mMoreTypeBtn'", Button.class);
    view2131296859 = view;
    // ButterKnife's DebouncingOnClickListener drops a click that comes in before an earlier
    // debounced click has been fully dispatched; the clicked view p0 is ignored, so the handler
    // takes no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMoreTypeBtn();
      }
    });
    // The keyboard_1, keyboard_2 and keyboard_3 buttons each follow the same field-plus-handler
    // pattern, and each one calls a different fragment method.
    view = Utils.findRequiredView(source, R.id.keyboard_1, "field 'mKeyboardPlus' and method 'setMoreTypeKeyboardBtn'");
    target.mKeyboardPlus = Utils.castView(view, R.id.keyboard_1, "field 'mKeyboardPlus'", Button.class);
    view2131297942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMoreTypeKeyboardBtn();
      }
    });
    // The EditText input also gets a click listener, so taps on the text field reach
    // setInputEditText through the same debounce as the buttons.
    view = Utils.findRequiredView(source, R.id.message_send_tv, "field 'mInputEdit' and method 'setInputEditText'");
    target.mInputEdit = Utils.castView(view, R.id.message_send_tv, "field 'mInputEdit'", EditText.class);
    view2131298279 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setInputEditText();
      }
    });
    // Bound only as a field, with no listener, so no view field is kept for it and unbind only
    // nulls the fragment field.
    target.mVoiceInputBtn = Utils.findRequiredViewAsType(source, R.id.friend_chat_voice_input_btn, "field 'mVoiceInputBtn'", VoiceButtonView.class);
    view = Utils.findRequiredView(source, R.id.friend_chat_smile_switch_btn, "field 'mExpressBtn' and method 'setExpressBtn'");
    target.mExpressBtn = Utils.castView(view, R.id.friend_chat_smile_switch_btn, "field 'mExpressBtn'", Button.class);
    view2131297478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setExpressBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_2, "field 'mKeyboardSmile' and method 'setExpressKeyboardBtn'");
    target.mKeyboardSmile = Utils.castView(view, R.id.keyboard_2, "field 'mKeyboardSmile'", Button.class);
    view2131297943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setExpressKeyboardBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_chat_voice_switch_btn, "field 'mVoiceBtn' and method 'setVoiceBtn'");
    target.mVoiceBtn = Utils.castView(view, R.id.friend_chat_voice_switch_btn, "field 'mVoiceBtn'", Button.class);
    view2131297480 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setVoiceBtn();
      }
    });
    // The send button is bound in the same way; setSendBtn runs once for each debounced click.
    view = Utils.findRequiredView(source, R.id.friend_chat_send_btn, "field 'mSendBtn' and method 'setSendBtn'");
    target.mSendBtn = Utils.castView(view, R.id.friend_chat_send_btn, "field 'mSendBtn'", Button.class);
    view2131297477 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSendBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard_3, "field 'mKeyboardVoice' and method 'setVoiceKeyboardBtn'");
    target.mKeyboardVoice = Utils.castView(view, R.id.keyboard_3, "field 'mKeyboardVoice'", Button.class);
    view2131297944 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setVoiceKeyboardBtn();
      }
    });
    // From here to the expression layouts, views are only assigned to fragment fields; none of
    // them gets a listener from this binding.
    target.mMoreTypeLayout = Utils.findRequiredViewAsType(source, R.id.friend_chat_more_panel, "field 'mMoreTypeLayout'", RelativeLayout.class);
    target.mMoreTypeLayoutMe = Utils.findRequiredViewAsType(source, R.id.friend_chat_more_panel_me, "field 'mMoreTypeLayoutMe'", LinearLayout.class);
    target.mDailLayout = Utils.findRequiredViewAsType(source, R.id.more_type_dial_ll, "field 'mDailLayout'", LinearLayout.class);
    target.mMoreTypeLayoutCar = Utils.findRequiredViewAsType(source, R.id.friend_chat_more_panel_car, "field 'mMoreTypeLayoutCar'", LinearLayout.class);
    target.mFriendChatMorePanelPeople = Utils.findRequiredViewAsType(source, R.id.friend_chat_more_panel_people, "field 'mFriendChatMorePanelPeople'", LinearLayout.class);
    target.mCarBreakRuleLayout = Utils.findRequiredViewAsType(source, R.id.more_type_car_break_rule_ll, "field 'mCarBreakRuleLayout'", LinearLayout.class);
    target.mCarDriveReportLayout = Utils.findRequiredViewAsType(source, R.id.more_type_car_drive_report_ll, "field 'mCarDriveReportLayout'", LinearLayout.class);
    target.mPkLayout = Utils.findRequiredViewAsType(source, R.id.more_type_pk_layout, "field 'mPkLayout'", RelativeLayout.class);
    target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.more_type_car_choose_bar_ll, "field 'mRadioGroup'", RadioGroup.class);
    target.mExpressionLayout = Utils.findRequiredViewAsType(source, R.id.expression_layout, "field 'mExpressionLayout'", RelativeLayout.class);
    // The ViewPager and the CirclePageIndicator are stored separately; this binding does not
    // connect the indicator to the pager.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.my_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);
    target.mExpChooseLinearLayout = Utils.findRequiredViewAsType(source, R.id.exp_choose_layout, "field 'mExpChooseLinearLayout'", LinearLayout.class);
    target.mExpLinearLayout = Utils.findRequiredViewAsType(source, R.id.more_exp_rg, "field 'mExpLinearLayout'", LinearLayout.class);
    // From here to the end, views get listeners only; the fragment receives no field for them, and
    // the binding's own view fields are the sole references kept.
    view = Utils.findRequiredView(source, R.id.choose_more_type_msg_car_place, "method 'setCarPlaceBtn'");
    view2131296890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCarPlaceBtn();
      }
    });
    // This "p_" view calls the same setCarPlaceBtn as the view above, so the handler cannot tell
    // which of the two was tapped.
    view = Utils.findRequiredView(source, R.id.p_choose_more_type_msg_car_place, "method 'setCarPlaceBtn'");
    view2131298496 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCarPlaceBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_more_type_msg_track, "method 'setTrackBtn'");
    view2131296896 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTrackBtn();
      }
    });
    // The second setTrackBtn source; the two views at 231 and 239 each carry their own listener
    // object, and unbind detaches both.
    view = Utils.findRequiredView(source, R.id.p_choose_more_type_msg_track, "method 'setTrackBtn'");
    view2131298497 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setTrackBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.location_sharing_btn, "method 'setLocationSharingBtn'");
    view2131298126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLocationSharingBtn();
      }
    });
    // The second source for setLocationSharingBtn.
    view = Utils.findRequiredView(source, R.id.p_location_sharing_btn, "method 'setLocationSharingBtn'");
    view2131298498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setLocationSharingBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_more_type_msg_car_condition, "method 'setCarConditionBtn'");
    view2131296889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCarConditionBtn();
      }
    });
    // The second source for setCarConditionBtn.
    view = Utils.findRequiredView(source, R.id.p_choose_more_type_msg_car_condition, "method 'setCarConditionBtn'");
    view2131298495 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCarConditionBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_more_type_msg_my_drive_report, "method 'setDriveReportBtn'");
    view2131296892 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDriveReportBtn();
      }
    });
    // The listener goes on the choose_more_type_msg_pk view; the mPkLayout field assigned earlier
    // refers to a different view.
    view = Utils.findRequiredView(source, R.id.choose_more_type_msg_pk, "method 'setPkBtn'");
    view2131296895 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPkBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_more_type_msg_my_pos, "method 'setPersionPositionBtn'");
    view2131296893 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPersionPositionBtn();
      }
    });
    // The dial button gets a listener only, while its surrounding layout was stored earlier as
    // mDailLayout.
    view = Utils.findRequiredView(source, R.id.more_type_dial_btn, "method 'setDailBtn'");
    view2131298332 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setDailBtn();
      }
    });
    // The picture-choosing and photo-capture views are the last two bound, and each has a single
    // handler.
    view = Utils.findRequiredView(source, R.id.choose_more_type_msg_choose_pic, "method 'setPicBtn'");
    view2131296891 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPicBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_more_type_msg_capture_photo, "method 'setCapturePhotoBtn'");
    view2131296888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCapturePhotoBtn();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target into a local before the field is nulled, so the clearing below still reaches
    // the fragment.
    FriendChatInputFragment target = this.target;
    // The check happens before any clearing, so a repeated call changes nothing before it throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field assigned in the constructor leaves the fragment holding no references to
    // these views after unbind.
    target.mMoreTypeBtn = null;
    target.mKeyboardPlus = null;
    target.mInputEdit = null;
    target.mVoiceInputBtn = null;
    target.mExpressBtn = null;
    target.mKeyboardSmile = null;
    target.mVoiceBtn = null;
    target.mSendBtn = null;
    target.mKeyboardVoice = null;
    target.mMoreTypeLayout = null;
    target.mMoreTypeLayoutMe = null;
    target.mDailLayout = null;
    target.mMoreTypeLayoutCar = null;
    target.mFriendChatMorePanelPeople = null;
    target.mCarBreakRuleLayout = null;
    target.mCarDriveReportLayout = null;
    target.mPkLayout = null;
    target.mRadioGroup = null;
    target.mExpressionLayout = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mExpChooseLinearLayout = null;
    target.mExpLinearLayout = null;

    // Each anonymous listener captures the fragment through the final target parameter, so setting
    // the listener to null drops that reference as well as the click route. The views are released
    // in the same order in which they were bound.
    view2131296859.setOnClickListener(null);
    view2131296859 = null;
    view2131297942.setOnClickListener(null);
    view2131297942 = null;
    view2131298279.setOnClickListener(null);
    view2131298279 = null;
    view2131297478.setOnClickListener(null);
    view2131297478 = null;
    view2131297943.setOnClickListener(null);
    view2131297943 = null;
    view2131297480.setOnClickListener(null);
    view2131297480 = null;
    view2131297477.setOnClickListener(null);
    view2131297477 = null;
    view2131297944.setOnClickListener(null);
    view2131297944 = null;
    // From here on, the detached views are the listener-only ones, including both views of each
    // duplicated pair, such as 2131296890 and 2131298496 for setCarPlaceBtn.
    view2131296890.setOnClickListener(null);
    view2131296890 = null;
    view2131298496.setOnClickListener(null);
    view2131298496 = null;
    view2131296896.setOnClickListener(null);
    view2131296896 = null;
    view2131298497.setOnClickListener(null);
    view2131298497 = null;
    view2131298126.setOnClickListener(null);
    view2131298126 = null;
    view2131298498.setOnClickListener(null);
    view2131298498 = null;
    view2131296889.setOnClickListener(null);
    view2131296889 = null;
    view2131298495.setOnClickListener(null);
    view2131298495 = null;
    view2131296892.setOnClickListener(null);
    view2131296892 = null;
    view2131296895.setOnClickListener(null);
    view2131296895 = null;
    view2131296893.setOnClickListener(null);
    view2131296893 = null;
    view2131298332.setOnClickListener(null);
    view2131298332 = null;
    // The last two views bound are the last two released; every view field ends up null, matching
    // the constructor's 22 listener assignments.
    view2131296891.setOnClickListener(null);
    view2131296891 = null;
    view2131296888.setOnClickListener(null);
    view2131296888 = null;
  }
}
