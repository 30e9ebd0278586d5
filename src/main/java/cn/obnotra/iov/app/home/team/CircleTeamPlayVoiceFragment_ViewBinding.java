/*
 * Fills the eleven annotated view fields of CircleTeamPlayVoiceFragment from the inflated layout
 * and nulls them in unbind. After unbind the fragment keeps no reference to the old views.
 */
package cn.obnotra.iov.app.home.team;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.messages.voice.wave.AudioMiView;
import cn.cstonline.peldeno3.R;

public class CircleTeamPlayVoiceFragment_ViewBinding implements Unbinder {
  private CircleTeamPlayVoiceFragment target;

  @UiThread
  public CircleTeamPlayVoiceFragment_ViewBinding(CircleTeamPlayVoiceFragment target,
      View source) {
    this.target = target;

    // findRequiredView takes no class because this field is a plain View. Every other field is
    // checked against its declared class, and a missing id fails at bind time with the quoted
    // field name.
    target.mVoicePlayLayer = Utils.findRequiredView(source, R.id.voice_play_layer, "field 'mVoicePlayLayer'");
    target.mUserAvatarPlaying = Utils.findRequiredViewAsType(source, R.id.user_avatar_playing, "field 'mUserAvatarPlaying'", ImageView.class);
    target.mUserAvatarPlayed1 = Utils.findRequiredViewAsType(source, R.id.user_avatar_played_1, "field 'mUserAvatarPlayed1'", ImageView.class);
    target.mUserAvatarPlayed2 = Utils.findRequiredViewAsType(source, R.id.user_avatar_played_2, "field 'mUserAvatarPlayed2'", ImageView.class);
    target.mUserAvatarPlayed3 = Utils.findRequiredViewAsType(source, R.id.user_avatar_played_3, "field 'mUserAvatarPlayed3'", ImageView.class);
    target.mUserAvatarPrePlay1 = Utils.findRequiredViewAsType(source, R.id.user_avatar_preplay_1, "field 'mUserAvatarPrePlay1'", ImageView.class);
    target.mUserAvatarPrePlay2 = Utils.findRequiredViewAsType(source, R.id.user_avatar_preplay_2, "field 'mUserAvatarPrePlay2'", ImageView.class);
    target.mUserAvatarPrePlay3 = Utils.findRequiredViewAsType(source, R.id.user_avatar_preplay_3, "field 'mUserAvatarPrePlay3'", ImageView.class);
    target.mVoicePlayWave = Utils.findRequiredViewAsType(source, R.id.voice_play_wave, "field 'mVoicePlayWave'", AudioMiView.class);
    target.mVoicePlayIdleText = Utils.findRequiredViewAsType(source, R.id.voice_play_idle_text, "field 'mVoicePlayIdleText'", TextView.class);
    target.mLoadingLayout = Utils.findRequiredViewAsType(source, R.id.progress_title_layout, "field 'mLoadingLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleTeamPlayVoiceFragment target = this.target;
    // Clearing can happen once per binding. A second call throws, because target was nulled by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so a view field added to the fragment
    // needs a line in both places.
    target.mVoicePlayLayer = null;
    target.mUserAvatarPlaying = null;
    target.mUserAvatarPlayed1 = null;
    target.mUserAvatarPlayed2 = null;
    target.mUserAvatarPlayed3 = null;
    target.mUserAvatarPrePlay1 = null;
    target.mUserAvatarPrePlay2 = null;
    target.mUserAvatarPrePlay3 = null;
    target.mVoicePlayWave = null;
    target.mVoicePlayIdleText = null;
    target.mLoadingLayout = null;
  }
}
