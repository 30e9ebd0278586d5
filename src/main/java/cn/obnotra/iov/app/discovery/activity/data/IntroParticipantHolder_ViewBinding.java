/*
 * Looks up each of the participant holder's eleven views by id, checks its type, and assigns it to
 * the matching field, while unbind nulls the same eleven fields. The holder's bindData therefore
 * works only between binding and unbind, while those fields are non-null.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class IntroParticipantHolder_ViewBinding implements Unbinder {
  private IntroParticipantHolder target;

  @UiThread
  public IntroParticipantHolder_ViewBinding(IntroParticipantHolder target, View source) {
    // The holder's fields are package-private, so this class assigns them directly from the same
    // package.
    this.target = target;

    // The quoted text names the field in the error raised when the id is missing or the view has
    // another type.
    target.avatorIv = Utils.findRequiredViewAsType(source, R.id.iv_participant_avator, "field 'avatorIv'", ImageView.class);
    target.starIv = Utils.findRequiredViewAsType(source, R.id.iv_star, "field 'starIv'", ImageView.class);
    target.sexIv = Utils.findRequiredViewAsType(source, R.id.iv_sex, "field 'sexIv'", ImageView.class);
    target.starNumTv = Utils.findRequiredViewAsType(source, R.id.tv_star_numbers, "field 'starNumTv'", TextView.class);
    target.nicknameTv = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'nicknameTv'", TextView.class);
    target.mVipIcon = Utils.findRequiredViewAsType(source, R.id.identify_person_icon, "field 'mVipIcon'", ImageView.class);
    target.distanceTv = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'distanceTv'", TextView.class);
    target.signatureTv = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'signatureTv'", TextView.class);
    target.mcarLayout = Utils.findRequiredViewAsType(source, R.id.car_properties_layout, "field 'mcarLayout'", LinearLayout.class);
    target.mStarLayout = Utils.findRequiredViewAsType(source, R.id.star_layout, "field 'mStarLayout'", LinearLayout.class);
    target.mGradesImg = Utils.findRequiredViewAsType(source, R.id.grades_img, "field 'mGradesImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroParticipantHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatorIv = null;
    target.starIv = null;
    target.sexIv = null;
    target.starNumTv = null;
    target.nicknameTv = null;
    target.mVipIcon = null;
    target.distanceTv = null;
    target.signatureTv = null;
    target.mcarLayout = null;
    target.mStarLayout = null;
    target.mGradesImg = null;
  }
}
