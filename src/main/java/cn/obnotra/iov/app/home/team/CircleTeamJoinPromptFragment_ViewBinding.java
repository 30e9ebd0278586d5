/*
 * Connects the two annotated view fields of CircleTeamJoinPromptFragment to views found by id in
 * the inflated layout, and nulls them again in unbind.
 */
package cn.obnotra.iov.app.home.team;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

import com.makeramen.rounded.RoundedImageView;

public class CircleTeamJoinPromptFragment_ViewBinding implements Unbinder {
  private CircleTeamJoinPromptFragment target;

  @UiThread
  public CircleTeamJoinPromptFragment_ViewBinding(CircleTeamJoinPromptFragment target, View source) {
    this.target = target;

    // Both lookups are required, so a layout that lacks either id, or has a view of another class
    // there, fails at bind time with the quoted field name.
    target.mMemberAvatar = Utils.findRequiredViewAsType(source, R.id.join_team_prompt_member_avatar, "field 'mMemberAvatar'", RoundedImageView.class);
    target.mJoinTeamPromptTv = Utils.findRequiredViewAsType(source, R.id.join_team_prompt_tv, "field 'mJoinTeamPromptTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleTeamJoinPromptFragment target = this.target;
    // A binding can be cleared only once. A second call throws, because target was set to null by
    // the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMemberAvatar = null;
    target.mJoinTeamPromptTv = null;
  }
}
