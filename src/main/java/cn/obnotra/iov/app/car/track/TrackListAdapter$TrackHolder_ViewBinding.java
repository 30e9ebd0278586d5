/*
 * Binds the sixteen row views of a track list item to the fields of a TrackListAdapter.TrackHolder
 * and clears them again. The constructor looks up each view by id under the given row root, and
 * unbind() nulls every field it set.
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

public class TrackListAdapter$TrackHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(); a null value is how a second unbind() call is
   * detected.
   */
  private TrackListAdapter.TrackHolder target;

  @UiThread
  public TrackListAdapter$TrackHolder_ViewBinding(TrackListAdapter.TrackHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the layout lacks the id or the view
    // is of another type, so a layout change shows up when the row is bound, not later.
    target.mDayTv = Utils.findRequiredViewAsType(source, R.id.time_day_tv, "field 'mDayTv'", TextView.class);
    target.mBeginPlaceTv = Utils.findRequiredViewAsType(source, R.id.begin_place_tv, "field 'mBeginPlaceTv'", TextView.class);
    target.mBeginTimeTv = Utils.findRequiredViewAsType(source, R.id.begin_time_tv, "field 'mBeginTimeTv'", TextView.class);
    target.mEndPlaceTv = Utils.findRequiredViewAsType(source, R.id.end_place_tv, "field 'mEndPlaceTv'", TextView.class);
    target.mEndTimeTv = Utils.findRequiredViewAsType(source, R.id.end_time_tv, "field 'mEndTimeTv'", TextView.class);
    target.mMileTv = Utils.findRequiredViewAsType(source, R.id.track_mile, "field 'mMileTv'", TextView.class);
    target.mDrivingTimeTv = Utils.findRequiredViewAsType(source, R.id.track_item_time, "field 'mDrivingTimeTv'", TextView.class);
    target.mTrackImg = Utils.findRequiredViewAsType(source, R.id.track_photo, "field 'mTrackImg'", ImageView.class);
    target.mEditName = Utils.findRequiredViewAsType(source, R.id.track_edit_name, "field 'mEditName'", ImageButton.class);
    target.mSelect = Utils.findRequiredViewAsType(source, R.id.track_select, "field 'mSelect'", ImageView.class);
    target.mDateDot = Utils.findRequiredViewAsType(source, R.id.left_date_icon, "field 'mDateDot'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.loading, "field 'progressBar'", ProgressBar.class);
    target.mTrackName = Utils.findRequiredViewAsType(source, R.id.track_name, "field 'mTrackName'", TextView.class);
    target.mDeleteButton = Utils.findRequiredViewAsType(source, R.id.track_delete_imb, "field 'mDeleteButton'", ImageButton.class);
    target.mDateLayout = Utils.findRequiredViewAsType(source, R.id.layout_date, "field 'mDateLayout'", LinearLayout.class);
    target.mNewLabelImg = Utils.findRequiredViewAsType(source, R.id.new_label_img, "field 'mNewLabelImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TrackListAdapter.TrackHolder target = this.target;
    // Checked and cleared before the fields are nulled, so a repeated unbind() throws instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDayTv = null;
    target.mBeginPlaceTv = null;
    target.mBeginTimeTv = null;
    target.mEndPlaceTv = null;
    target.mEndTimeTv = null;
    target.mMileTv = null;
    target.mDrivingTimeTv = null;
    target.mTrackImg = null;
    target.mEditName = null;
    target.mSelect = null;
    target.mDateDot = null;
    target.progressBar = null;
    target.mTrackName = null;
    target.mDeleteButton = null;
    target.mDateLayout = null;
    target.mNewLabelImg = null;
  }
}
