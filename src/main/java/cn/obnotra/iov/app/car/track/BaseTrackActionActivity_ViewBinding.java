/*
 * Fills BaseTrackActionActivity's bound view fields from the activity's view tree and clears them
 * again. The constructor finds each view by id, and a missing view or one of the wrong class makes
 * it throw. unbind nulls every field and may run only once per binding.
 */
package cn.obnotra.iov.app.car.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class BaseTrackActionActivity_ViewBinding implements Unbinder {
  private BaseTrackActionActivity target;

  @UiThread
  public BaseTrackActionActivity_ViewBinding(BaseTrackActionActivity target) {
    // Uses the window's decor view as the root, so every view in the activity's layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseTrackActionActivity_ViewBinding(BaseTrackActionActivity target, View source) {
    this.target = target;

    target.traceStatisticsLayout = Utils.findRequiredViewAsType(source, R.id.trace_statistics_ll, "field 'traceStatisticsLayout'", LinearLayout.class);
    target.mapInfo = Utils.findRequiredView(source, R.id.map_info, "field 'mapInfo'");
    target.mBeginPlaceTv = Utils.findRequiredViewAsType(source, R.id.begin_place_tv, "field 'mBeginPlaceTv'", TextView.class);
    target.mBeginTimeTv = Utils.findRequiredViewAsType(source, R.id.begin_time_tv, "field 'mBeginTimeTv'", TextView.class);
    target.mEndPlaceTv = Utils.findRequiredViewAsType(source, R.id.end_place_tv, "field 'mEndPlaceTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseTrackActionActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first lets any later unbind call detect the cleared state.
    this.target = null;

    target.traceStatisticsLayout = null;
    target.mapInfo = null;
    target.mBeginPlaceTv = null;
    target.mBeginTimeTv = null;
    target.mEndPlaceTv = null;
    target.mEndTimeTv = null;
  }
}
