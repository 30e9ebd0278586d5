/*
 * Connects a chat input fragment to its inflated layout. The constructor looks up each required
 * child view by resource id and stores it in the fragment's fields. For clickable views it also
 * attaches a debouncing listener that forwards the tap to a no-argument handler on the fragment,
 * and it keeps each clicked view in its own field. unbind() later clears the fragment's fields,
 * detaches those listeners and drops the stored views. unbind() may run only once per binding,
 * because a second call throws.
 */
package cn.obnotra.iov.app.publics.helper;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.cstonline.peldeno3.R;

import com.viewpagerindicator.CirclePageIndicator;

public class PublicHeplerChatInputFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. It stays set from construction until unbind(), where null marks the
   * bindings as already cleared and makes any later unbind() throw.
   */
  private PublicHeplerChatInputFragment target;

  /**
   * Each of these ten views has a click listener. They are held here, apart from the fragment's
   * fields, so that unbind() can still reach every listener after the fragment's fields have been
   * nulled. The picture and capture buttons exist only here.
   */
  private View plusMoreTypeBtnView;
  private View expressBtnView;
  private View inputEditView;
  private View keyboardPlusView;
  private View keyboardSmileView;
  private View voiceBtnView;
  private View sendBtnView;
  private View keyboardVoiceView;
  private View picBtnView;
  private View capturePhotoBtnView;

  /**
   * Must run on the UI thread with source as the root of the fragment's inflated layout; any
   * required id missing from source makes ButterKnife throw, naming the quoted field or method in
   * the message.
   */
  @UiThread
  public PublicHeplerChatInputFragment_ViewBinding(final PublicHeplerChatInputFragment target, View source) {
    this.target = target;

    // Reused holder. Each findRequiredView result is assigned inside the castView argument, so one
    // lookup feeds both the typed field and the listener set up just after it.
    View view;
    target.mPlusMoreTypeBtn =
        Utils.castView(view = Utils.findRequiredView(source, R.id.plus_more_type_btn, "field 'mPlusMoreTypeBtn' and method 'setMoreTypeBtn'"), R.id.plus_more_type_btn, "field 'mPlusMoreTypeBtn'", Button.class);
    plusMoreTypeBtnView = view;
    // ButterKnife's DebouncingOnClickListener ignores a further click that arrives before the main
    // thread has run again. A quick double tap therefore calls setMoreTypeBtn only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMoreTypeBtn();
      }
    });
    target.mKeyboardPlus =
        Utils.castView(view = Utils.findRequiredView(source, R.id.keyboard_1, "field 'mKeyboardPlus' and method 'setMoreTypeKeyboardBtn'"), R.id.keyboard_1, "field 'mKeyboardPlus'", Button.class);
    keyboardPlusView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setMoreTypeKeyboardBtn();
      }
    });
    // The input EditText gets a click listener as well, so tapping the text field calls
    // setInputEditText on the fragment, not only the buttons.
    target.mInputEdit =
        Utils.castView(view = Utils.findRequiredView(source, R.id.message_send_tv, "field 'mInputEdit' and method 'setInputEditText'"), R.id.message_send_tv, "field 'mInputEdit'", EditText.class);
    inputEditView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setInputEditText();
      }
    });
    // The voice input view is bound as a field only, with no listener, so no view is stored for it
    // and unbind() only nulls the field.
    target.mVoiceInputBtn = Utils.findRequiredViewAsType(source, R.id.friend_chat_voice_input_btn, "field 'mVoiceInputBtn'", VoiceButtonView.class);
    target.mExpressBtn =
        Utils.castView(view = Utils.findRequiredView(source, R.id.expression_btn, "field 'mExpressBtn' and method 'setExpressBtn'"), R.id.expression_btn, "field 'mExpressBtn'", Button.class);
    expressBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setExpressBtn();
      }
    });
    target.mKeyboardSmile =
        Utils.castView(view = Utils.findRequiredView(source, R.id.keyboard_2, "field 'mKeyboardSmile' and method 'setExpressKeyboardBtn'"), R.id.keyboard_2, "field 'mKeyboardSmile'", Button.class);
    keyboardSmileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setExpressKeyboardBtn();
      }
    });
    target.mVoiceBtn =
        Utils.castView(view = Utils.findRequiredView(source, R.id.voice_switch_btn, "field 'mVoiceBtn' and method 'setVoiceBtn'"), R.id.voice_switch_btn, "field 'mVoiceBtn'", Button.class);
    voiceBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setVoiceBtn();
      }
    });
    target.mSendBtn =
        Utils.castView(view = Utils.findRequiredView(source, R.id.friend_chat_send_btn, "field 'mSendBtn' and method 'setSendBtn'"), R.id.friend_chat_send_btn, "field 'mSendBtn'", Button.class);
    sendBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSendBtn();
      }
    });
    target.mKeyboardVoice =
        Utils.castView(view = Utils.findRequiredView(source, R.id.keyboard_3, "field 'mKeyboardVoice' and method 'setVoiceKeyboardBtn'"), R.id.keyboard_3, "field 'mKeyboardVoice'", Button.class);
    keyboardVoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setVoiceKeyboardBtn();
      }
    });
    // These containers, the pager and the page indicator get field bindings only; the fragment
    // reads them but clicks on them are not routed anywhere.
    target.mPlusMoreTypeLayout = Utils.findRequiredViewAsType(source, R.id.plus_more_panel, "field 'mPlusMoreTypeLayout'", RelativeLayout.class);
    target.mExpressionLayout = Utils.findRequiredViewAsType(source, R.id.expression_layout, "field 'mExpressionLayout'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.my_viewpager, "field 'mViewPager'", ViewPager.class);
    target.mIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mIndicator'", CirclePageIndicator.class);
    target.mExpChooseLinearLayout = Utils.findRequiredViewAsType(source, R.id.exp_choose_layout, "field 'mExpChooseLinearLayout'", LinearLayout.class);
    target.mExpLinearLayout = Utils.findRequiredViewAsType(source, R.id.more_exp_rg, "field 'mExpLinearLayout'", LinearLayout.class);
    // The picture and capture buttons are bound for clicks only, with no fragment field, so the
    // stored view is the only reference kept to each of them.
    view = Utils.findRequiredView(source, R.id.choose_more_type_msg_choose_pic, "method 'setPicBtn'");
    picBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setPicBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.choose_more_type_msg_capture_photo, "method 'setCapturePhotoBtn'");
    capturePhotoBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCapturePhotoBtn();
      }
    });
  }

  /**
   * Clears the target before anything else, so a second call fails fast with IllegalStateException
   * rather than touching views a second time.
   */
  @Override
  @CallSuper
  public void unbind() {
    PublicHeplerChatInputFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound fragment field so the fragment holds no references to the views from this
    // binding.
    target.mPlusMoreTypeBtn = null;
    target.mKeyboardPlus = null;
    target.mInputEdit = null;
    target.mVoiceInputBtn = null;
    target.mExpressBtn = null;
    target.mKeyboardSmile = null;
    target.mVoiceBtn = null;
    target.mSendBtn = null;
    target.mKeyboardVoice = null;
    target.mPlusMoreTypeLayout = null;
    target.mExpressionLayout = null;
    target.mViewPager = null;
    target.mIndicator = null;
    target.mExpChooseLinearLayout = null;
    target.mExpLinearLayout = null;

    // Each listener captures the fragment, so every one is detached before its view reference is
    // dropped; without this a view could still call the fragment's handlers.
    plusMoreTypeBtnView.setOnClickListener(null);
    plusMoreTypeBtnView = null;
    expressBtnView.setOnClickListener(null);
    expressBtnView = null;
    inputEditView.setOnClickListener(null);
    inputEditView = null;
    keyboardPlusView.setOnClickListener(null);
    keyboardPlusView = null;
    keyboardSmileView.setOnClickListener(null);
    keyboardSmileView = null;
    voiceBtnView.setOnClickListener(null);
    voiceBtnView = null;
    sendBtnView.setOnClickListener(null);
    sendBtnView = null;
    keyboardVoiceView.setOnClickListener(null);
    keyboardVoiceView = null;
    picBtnView.setOnClickListener(null);
    picBtnView = null;
    capturePhotoBtnView.setOnClickListener(null);
    capturePhotoBtnView = null;
  }
}
