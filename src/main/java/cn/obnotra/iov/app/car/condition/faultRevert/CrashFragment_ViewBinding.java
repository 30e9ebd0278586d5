/*
 * Looks up the six views of an inflated crash page, stores them on the CrashFragment and nulls
 * them again on unbind; there are no click handlers. Only the two-argument constructor exists,
 * matching the ButterKnife.bind(this, view) call that supplies the inflated page as the root. A
 * missing id or wrong view type fails at bind time, and a second unbind throws
 * IllegalStateException.
 */
package cn.obnotra.iov.app.car.condition.faultRevert;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class CrashFragment_ViewBinding implements Unbinder {
  private CrashFragment target;

  @UiThread
  public CrashFragment_ViewBinding(CrashFragment target, View source) {
    this.target = target;

    target.mBack = Utils.findRequiredView(source, R.id.lin_pager_bac, "field 'mBack'");
    target.mTime = Utils.findRequiredViewAsType(source, R.id.crash_text_time_up, "field 'mTime'", TextView.class);
    target.mSpeed = Utils.findRequiredViewAsType(source, R.id.crash_text_speed_up, "field 'mSpeed'", TextView.class);
    target.mTips = Utils.findRequiredViewAsType(source, R.id.crash_text_tips, "field 'mTips'", TextView.class);
    target.mRTime = Utils.findRequiredViewAsType(source, R.id.crash_time_icon, "field 'mRTime'", RadioButton.class);
    target.mRSpeed = Utils.findRequiredViewAsType(source, R.id.crash_speed_icon, "field 'mRSpeed'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CrashFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTime = null;
    target.mSpeed = null;
    target.mTips = null;
    target.mRTime = null;
    target.mRSpeed = null;
  }
}
