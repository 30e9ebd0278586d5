/*
 * Binds the header's avatar, name, time, result-marker, per-metric layout (fuel, mileage, time,
 * speed, comfort) and empty-history views into fields of a ListHeaderView, and clears them again
 * later. The constructor finds each view by resource id under the source view and assigns it
 * straight to the target's field, so those fields must not be private to this package. unbind
 * reverses the work by nulling every field, and it may be called only once per binding.
 */
package cn.obnotra.iov.app.ranking.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.ScoreView;
import cn.obnotra.iov.app.widget.TimeShowView;
import cn.cstonline.peldeno3.R;

/**
 * Holds the bound header until unbind; a null value means the binding was already released.
 */
public class ListHeaderView_ViewBinding implements Unbinder {
  private ListHeaderView target;

  /**
   * For a header that is the root of its own layout: the target view is also the root searched for
   * every id.
   */
  @UiThread
  public ListHeaderView_ViewBinding(ListHeaderView target) {
    this(target, target);
  }

  /**
   * source is the view whose subtree is searched. Each findRequired call throws an exception
   * naming the quoted field if the id is absent, so a missing id stops binding at the first failed
   * lookup instead of leaving a null field.
   */
  @UiThread
  public ListHeaderView_ViewBinding(ListHeaderView target, View source) {
    this.target = target;

    // findRequiredViewAsType also casts the found view to the given class, so an id placed on a
    // view of another type fails here rather than at first use.
    target.mParticipantCarAvatar = Utils.findRequiredViewAsType(source, R.id.pk_participant_car_avatar, "field 'mParticipantCarAvatar'", ImageView.class);
    target.mParticipantCarTypeImg = Utils.findRequiredViewAsType(source, R.id.car_device_type_enterprise_img1, "field 'mParticipantCarTypeImg'", ImageView.class);
    target.mParticipantAvatar = Utils.findRequiredViewAsType(source, R.id.pk_participant_avatar, "field 'mParticipantAvatar'", ImageView.class);
    target.mParticipantCarName = Utils.findRequiredViewAsType(source, R.id.pk_participant_car_name, "field 'mParticipantCarName'", TextView.class);
    target.mSponsorCarAvatar = Utils.findRequiredViewAsType(source, R.id.pk_sponsor_car_avatar, "field 'mSponsorCarAvatar'", ImageView.class);
    target.mSponsorCarTypeImg = Utils.findRequiredViewAsType(source, R.id.car_device_type_enterprise_img2, "field 'mSponsorCarTypeImg'", ImageView.class);
    target.mSponsorAvatar = Utils.findRequiredViewAsType(source, R.id.pk_sponsor_avatar, "field 'mSponsorAvatar'", ImageView.class);
    target.mSponsorCarName = Utils.findRequiredViewAsType(source, R.id.pk_sponsor_car_name, "field 'mSponsorCarName'", TextView.class);
    target.mPKTimeTv = Utils.findRequiredViewAsType(source, R.id.pk_launch_time_tv, "field 'mPKTimeTv'", TextView.class);
    // The win, failure and draw markers and the metric layouts are bound as plain View, so no cast
    // is made for them.
    target.mPKWinImg = Utils.findRequiredView(source, R.id.pk_detail_win_img, "field 'mPKWinImg'");
    target.mPKFailureImg = Utils.findRequiredView(source, R.id.pk_detail_failure_img, "field 'mPKFailureImg'");
    target.mPKDrawImg = Utils.findRequiredView(source, R.id.pk_detail_draw_img, "field 'mPKDrawImg'");
    target.mFuelLayout = Utils.findRequiredView(source, R.id.ranking_pk_fuel_layout, "field 'mFuelLayout'");
    target.mParticipantFuelTv = Utils.findRequiredViewAsType(source, R.id.pk_participant_fuel_tv, "field 'mParticipantFuelTv'", TextView.class);
    target.mSponsorFuelTv = Utils.findRequiredViewAsType(source, R.id.pk_sponsor_fuel_tv, "field 'mSponsorFuelTv'", TextView.class);
    target.mMileageLayout = Utils.findRequiredView(source, R.id.ranking_pk_mileage_layout, "field 'mMileageLayout'");
    target.mParticipantMilTv = Utils.findRequiredViewAsType(source, R.id.pk_participant_mileage_tv, "field 'mParticipantMilTv'", TextView.class);
    target.mSponsorMilTv = Utils.findRequiredViewAsType(source, R.id.pk_sponsor_mileage_tv, "field 'mSponsorMilTv'", TextView.class);
    target.mTimeLayout = Utils.findRequiredView(source, R.id.ranking_pk_time_layout, "field 'mTimeLayout'");
    // The time metric uses TimeShowView rather than TextView, and the comfort rows below use
    // ScoreView for their stars.
    target.mParticipantTimeTv = Utils.findRequiredViewAsType(source, R.id.pk_participant_time_tv, "field 'mParticipantTimeTv'", TimeShowView.class);
    target.mSponsorTimeTv = Utils.findRequiredViewAsType(source, R.id.pk_sponsor_time_tv, "field 'mSponsorTimeTv'", TimeShowView.class);
    target.mSpeedLayout = Utils.findRequiredView(source, R.id.ranking_pk_speed_layout, "field 'mSpeedLayout'");
    target.mParticipantSpeedTv = Utils.findRequiredViewAsType(source, R.id.pk_participant_speed_tv, "field 'mParticipantSpeedTv'", TextView.class);
    target.mSponsorSpeedTv = Utils.findRequiredViewAsType(source, R.id.pk_sponsor_speed_tv, "field 'mSponsorSpeedTv'", TextView.class);
    target.mComfortLayout = Utils.findRequiredView(source, R.id.ranking_pk_comfort_layout, "field 'mComfortLayout'");
    target.mParticipantStar = Utils.findRequiredViewAsType(source, R.id.pk_participant_comfort_star, "field 'mParticipantStar'", ScoreView.class);
    target.mParticipantScoreTv = Utils.findRequiredViewAsType(source, R.id.pk_participant_comfort_score_tv, "field 'mParticipantScoreTv'", TextView.class);
    target.mSponsorStar = Utils.findRequiredViewAsType(source, R.id.pk_sponsor_comfort_star, "field 'mSponsorStar'", ScoreView.class);
    target.mSponsorScoreTv = Utils.findRequiredViewAsType(source, R.id.pk_sponsor_comfort_score_tv, "field 'mSponsorScoreTv'", TextView.class);
    target.mNoneHistoryView = Utils.findRequiredView(source, R.id.pk_history_none_layout, "field 'mNoneHistoryView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ListHeaderView target = this.target;
    // A second call finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so a repeat call is rejected even if it begins partway
    // through this one.
    this.target = null;

    // Nulling each field drops the header's references to the bound views, so they can be released
    // while the header object lives on.
    target.mParticipantCarAvatar = null;
    target.mParticipantCarTypeImg = null;
    target.mParticipantAvatar = null;
    target.mParticipantCarName = null;
    target.mSponsorCarAvatar = null;
    target.mSponsorCarTypeImg = null;
    target.mSponsorAvatar = null;
    target.mSponsorCarName = null;
    target.mPKTimeTv = null;
    target.mPKWinImg = null;
    target.mPKFailureImg = null;
    target.mPKDrawImg = null;
    target.mFuelLayout = null;
    target.mParticipantFuelTv = null;
    target.mSponsorFuelTv = null;
    target.mMileageLayout = null;
    target.mParticipantMilTv = null;
    target.mSponsorMilTv = null;
    target.mTimeLayout = null;
    target.mParticipantTimeTv = null;
    target.mSponsorTimeTv = null;
    target.mSpeedLayout = null;
    target.mParticipantSpeedTv = null;
    target.mSponsorSpeedTv = null;
    target.mComfortLayout = null;
    target.mParticipantStar = null;
    target.mParticipantScoreTv = null;
    target.mSponsorStar = null;
    target.mSponsorScoreTv = null;
    target.mNoneHistoryView = null;
  }
}
