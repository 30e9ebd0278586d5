/*
 * Looks up eight child views of a given root view by resource id and assigns them to the matching
 * fields of an IntroTopHolder, then clears those fields on unbind. The constructor binds at once,
 * and unbind works only once: a second call throws because the held target has already been set to
 * null.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class IntroTopHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled in; it is nulled on unbind so that a repeated unbind can be
   * detected.
   */
  private IntroTopHolder target;

  @UiThread
  public IntroTopHolder_ViewBinding(IntroTopHolder target, View source) {
    this.target = target;

    // Each lookup is required: Utils.findRequiredViewAsType throws if the id is missing from
    // source or the view is not of the given class, and the quoted text names the field in that
    // error.
    target.coverIv = Utils.findRequiredViewAsType(source, R.id.iv_activity_cover, "field 'coverIv'", ImageView.class);
    target.mIvOver = Utils.findRequiredViewAsType(source, R.id.iv_activity_or_apply_is_over, "field 'mIvOver'", ImageView.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.activity_info_layout, "field 'infoLayout'", RelativeLayout.class);
    target.activityName = Utils.findRequiredViewAsType(source, R.id.tv_activity_name, "field 'activityName'", TextView.class);
    target.activityTime = Utils.findRequiredViewAsType(source, R.id.tv_activity_time, "field 'activityTime'", TextView.class);
    target.activityAddr = Utils.findRequiredViewAsType(source, R.id.tv_activity_addr, "field 'activityAddr'", TextView.class);
    target.activityOrganizer = Utils.findRequiredViewAsType(source, R.id.tv_activity_organizer, "field 'activityOrganizer'", TextView.class);
    target.activityLayoutAddr = Utils.findRequiredViewAsType(source, R.id.layout_activity_addr, "field 'activityLayoutAddr'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntroTopHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the holder's references to the views.
    target.coverIv = null;
    target.mIvOver = null;
    target.infoLayout = null;
    target.activityName = null;
    target.activityTime = null;
    target.activityAddr = null;
    target.activityOrganizer = null;
    target.activityLayoutAddr = null;
  }
}
