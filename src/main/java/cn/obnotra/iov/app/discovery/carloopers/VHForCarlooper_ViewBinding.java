/*
 * Connects a VHForCarlooper to its row layout. The constructor runs when the holder calls
 * ButterKnife.bind, finds each view by id, checks its type and stores it in the holder's
 * package-visible fields. A view that is missing or of the wrong type makes the constructor throw,
 * so the layout ids and these field types must stay in step. unbind later sets all those fields to
 * null, and it can succeed only once.
 */
package cn.obnotra.iov.app.discovery.carloopers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.CircularImage;
import cn.cstonline.peldeno3.R;

public class VHForCarlooper_ViewBinding implements Unbinder {
  private VHForCarlooper target;

  @UiThread
  public VHForCarlooper_ViewBinding(VHForCarlooper target, View source) {
    this.target = target;

    // Each description string names the field in the error raised when its lookup fails.
    target.avatar = Utils.findRequiredViewAsType(source, R.id.id_avatar, "field 'avatar'", CircularImage.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time, "field 'timeTv'", TextView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameTv'", TextView.class);
    target.signature = Utils.findRequiredViewAsType(source, R.id.signature, "field 'signature'", TextView.class);
    target.sexImg = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sexImg'", ImageView.class);
    target.mGradesImg = Utils.findRequiredViewAsType(source, R.id.grades_img, "field 'mGradesImg'", ImageView.class);
    target.vipImg = Utils.findRequiredViewAsType(source, R.id.icon_v, "field 'vipImg'", ImageView.class);
    target.carsLayout = Utils.findRequiredViewAsType(source, R.id.car_layout, "field 'carsLayout'", LinearLayout.class);
    target.userinfoLayout = Utils.findRequiredViewAsType(source, R.id.id_userinfo_layout, "field 'userinfoLayout'", RelativeLayout.class);
    target.labelLayout = Utils.findRequiredViewAsType(source, R.id.label_layout, "field 'labelLayout'", LinearLayout.class);
    // The two divider lines are plain View fields, so no type check is needed for them.
    target.longLine = Utils.findRequiredView(source, R.id.long_line, "field 'longLine'");
    target.longBroadLine = Utils.findRequiredView(source, R.id.long_broad_line, "field 'longBroadLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VHForCarlooper target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the holder's view fields are null, so bindData must not be called on it again.
    target.avatar = null;
    target.timeTv = null;
    target.nameTv = null;
    target.signature = null;
    target.sexImg = null;
    target.mGradesImg = null;
    target.vipImg = null;
    target.carsLayout = null;
    target.userinfoLayout = null;
    target.labelLayout = null;
    target.longLine = null;
    target.longBroadLine = null;
  }
}
