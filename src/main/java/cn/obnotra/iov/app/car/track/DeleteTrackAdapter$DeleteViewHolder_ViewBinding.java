/*
 * Looks up each widget of a track list row inside the row's root view and stores it in the
 * matching DeleteViewHolder field, then clears those fields again on unbind. The constructor must
 * run before bindData touches any field. Each lookup goes through findRequiredViewAsType, so a
 * missing id or a view of another class fails while the holder is being built rather than later as
 * a null field.
 */
package cn.obnotra.iov.app.car.track;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class DeleteTrackAdapter$DeleteViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here. unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private DeleteTrackAdapter.DeleteViewHolder target;

  @UiThread
  public DeleteTrackAdapter$DeleteViewHolder_ViewBinding(DeleteTrackAdapter.DeleteViewHolder target,
      View source) {
    this.target = target;

    // The quoted field description only appears in the exception message when the id is absent
    // from the row layout or the view has a different type.
    target.mDayTv = Utils.findRequiredViewAsType(source, R.id.time_day_tv, "field 'mDayTv'", TextView.class);
    target.mBeginPlaceTv = Utils.findRequiredViewAsType(source, R.id.begin_place_tv, "field 'mBeginPlaceTv'", TextView.class);
    target.mBeginTimeTv = Utils.findRequiredViewAsType(source, R.id.begin_time_tv, "field 'mBeginTimeTv'", TextView.class);
    target.mEndPlaceTv = Utils.findRequiredViewAsType(source, R.id.end_place_tv, "field 'mEndPlaceTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
    target.mMileTv = Utils.findRequiredViewAsType(source, R.id.track_mile, "field 'mMileTv'", TextView.class);
    target.mDrivingTimeTv = Utils.findRequiredViewAsType(source, R.id.track_item_time, "field 'mDrivingTimeTv'", TextView.class);
    target.mTrackImg = Utils.findRequiredViewAsType(source, R.id.track_photo, "field 'mTrackImg'", ImageView.class);
    target.mEditBtn = Utils.findRequiredViewAsType(source, R.id.track_edit_name, "field 'mEditBtn'", ImageButton.class);
    target.mSelect = Utils.findRequiredViewAsType(source, R.id.track_select, "field 'mSelect'", ImageView.class);
    target.mDateDot = Utils.findRequiredViewAsType(source, R.id.left_date_icon, "field 'mDateDot'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'progressBar'", ProgressBar.class);
    target.mTrackName = Utils.findRequiredViewAsType(source, R.id.track_name, "field 'mTrackName'", TextView.class);
    target.mDeleteButton = Utils.findRequiredViewAsType(source, R.id.track_delete_imb, "field 'mDeleteButton'", ImageButton.class);
    target.mDateLayout = Utils.findRequiredViewAsType(source, R.id.layout_date, "field 'mDateLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeleteTrackAdapter.DeleteViewHolder target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the references lets the row's views be collected even while the holder is still
    // reachable. Afterwards any holder code that reads these fields sees null, which is why the
    // thumbnail load callbacks check progressBar.
    target.mDayTv = null;
    target.mBeginPlaceTv = null;
    target.mBeginTimeTv = null;
    target.mEndPlaceTv = null;
    target.mEndTimeTv = null;
    target.mMileTv = null;
    target.mDrivingTimeTv = null;
    target.mTrackImg = null;
    target.mEditBtn = null;
    target.mSelect = null;
    target.mDateDot = null;
    target.progressBar = null;
    target.mTrackName = null;
    target.mDeleteButton = null;
    target.mDateLayout = null;
  }
}
