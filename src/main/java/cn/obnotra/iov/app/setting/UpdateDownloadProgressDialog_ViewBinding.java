/*
 * Fills the six view fields of UpdateDownloadProgressDialog from a root view and clears them again
 * on unbind. The one-argument constructor uses the dialog window's decor view as that root. A
 * missing id or a view of the wrong type fails at bind time.
 */
package cn.obnotra.iov.app.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class UpdateDownloadProgressDialog_ViewBinding implements Unbinder {
  private UpdateDownloadProgressDialog target;

  @UiThread
  public UpdateDownloadProgressDialog_ViewBinding(UpdateDownloadProgressDialog target) {
    // The dialog's content must already be set, which show() does before it binds.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateDownloadProgressDialog_ViewBinding(UpdateDownloadProgressDialog target,
      View source) {
    this.target = target;

    // Each lookup finds the view and checks its type in one step; the description names the field
    // in the error it raises.
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.alert_dialog_title_tv, "field 'mTitleTv'", TextView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mProgressTv = Utils.findRequiredViewAsType(source, R.id.progress_tv, "field 'mProgressTv'", TextView.class);
    target.mCancelTv = Utils.findRequiredViewAsType(source, R.id.alert_dialog_left_btn, "field 'mCancelTv'", TextView.class);
    target.mBackgroundDownloadTv = Utils.findRequiredViewAsType(source, R.id.alert_dialog_right_btn, "field 'mBackgroundDownloadTv'", TextView.class);
    target.mProgressTvPercent = Utils.findRequiredViewAsType(source, R.id.progress_tv_percent, "field 'mProgressTvPercent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateDownloadProgressDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind throws at the guard.
    this.target = null;

    // Only fields are reset here; this binding attaches no listeners, so there is nothing else to
    // detach.
    target.mTitleTv = null;
    target.mProgressBar = null;
    target.mProgressTv = null;
    target.mCancelTv = null;
    target.mBackgroundDownloadTv = null;
    target.mProgressTvPercent = null;
  }
}
