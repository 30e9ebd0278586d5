/*
 * ButterKnife binding for CircleTeamSendVoiceFragment. The constructor looks up each annotated
 * view in the inflated source view, assigns it to the fragment, and attaches a touch listener on
 * the team-end mask that forwards to onVoiceBtnTeamEndMaskTouch. unbind clears those fields and
 * the listener, and it may run only once.
 */
package cn.obnotra.iov.app.home.team;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.messages.voice.VoiceButtonView;
import cn.obnotra.iov.app.messages.voice.wave.AudioMiView;
import cn.cstonline.peldeno3.R;

public class CircleTeamSendVoiceFragment_ViewBinding implements Unbinder {
  private CircleTeamSendVoiceFragment target;

  /**
   * Kept here so unbind can still detach the touch listener after it has cleared the fragment's
   * field.
   */
  private View mVoiceBtnTeamEndMaskView;

  @UiThread
  public CircleTeamSendVoiceFragment_ViewBinding(final CircleTeamSendVoiceFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if an id is missing and names the field in its message, so a layout
    // without one of these ids cannot bind.
    target.mVoicePromptLayer = Utils.findRequiredView(source, R.id.voice_prompt_layer, "field 'mVoicePromptLayer'");
    target.mVoiceBtn = Utils.findRequiredViewAsType(source, R.id.voice_btn, "field 'mVoiceBtn'", VoiceButtonView.class);
    target.mVoiceBtnRing = Utils.findRequiredView(source, R.id.voice_btn_ring, "field 'mVoiceBtnRing'");
    target.mVoiceRecordWave = Utils.findRequiredViewAsType(source, R.id.voice_record_wave, "field 'mVoiceRecordWave'", AudioMiView.class);
    view = Utils.findRequiredView(source, R.id.voice_btn_team_end_mask, "field 'mVoiceBtnTeamEndMask' and method 'onVoiceBtnTeamEndMaskTouch'");
    target.mVoiceBtnTeamEndMask = view;
    mVoiceBtnTeamEndMaskView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      @SuppressLint("ClickableViewAccessibility")
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.onVoiceBtnTeamEndMaskTouch();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleTeamSendVoiceFragment target = this.target;
    // A second unbind finds target null and throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVoicePromptLayer = null;
    target.mVoiceBtn = null;
    target.mVoiceBtnRing = null;
    target.mVoiceRecordWave = null;
    target.mVoiceBtnTeamEndMask = null;

    mVoiceBtnTeamEndMaskView.setOnTouchListener(null);
    mVoiceBtnTeamEndMaskView = null;
  }
}
