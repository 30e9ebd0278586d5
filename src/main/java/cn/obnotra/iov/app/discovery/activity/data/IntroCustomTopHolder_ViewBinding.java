/*
 * Finds the custom top holder's cover, name, time, organizer and info-layout views by id and
 * stores them in the holder's fields, then nulls the same fields on unbind. Every lookup is a
 * required one, so a missing id or a view of the wrong type fails while binding rather than later.
 */
package cn.obnotra.iov.app.discovery.activity.data;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class IntroCustomTopHolder_ViewBinding implements Unbinder {
  private IntroCustomTopHolder target;

  @UiThread
  public IntroCustomTopHolder_ViewBinding(IntroCustomTopHolder target, View source) {
    this.target = target;

    target.coverIv = Utils.findRequiredViewAsType(source, R.id.activity_cover_iv, "field 'coverIv'", ImageView.class);
    target.activityNameTv = Utils.findRequiredViewAsType(source, R.id.activity_name_tv, "field 'activityNameTv'", TextView.class);
    target.activityTimeTv = Utils.findRequiredViewAsType(source, R.id.activity_time_tv, "field 'activityTimeTv'", TextView.class);
    target.activityOrganizer = Utils.findRequiredViewAsType(source, R.id.tv_activity_organizer, "field 'activityOrganizer'", TextView.class);
    // The info layout is bound as a plain View, so no type check is made for it.
    target.mActivityInfoLayout = Utils.findRequiredView(source, R.id.activity_info_layout, "field 'mActivityInfoLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading and then nulling target makes unbind one-shot: a second call finds null and throws.
    IntroCustomTopHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverIv = null;
    target.activityNameTv = null;
    target.activityTimeTv = null;
    target.activityOrganizer = null;
    target.mActivityInfoLayout = null;
  }
}
