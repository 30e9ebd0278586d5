/*
 * Binds the user-info screen's layout views to the activity's view fields and attaches click
 * listeners that forward to its handler methods. inject looks up each view by id in source, casts
 * it to the field's type and stores it on target. It also sets a click listener on the views that
 * have a handler. Fields and listeners are wired in a single pass that reuses one local variable.
 * reset nulls the field references again, so inject must run before any field is read and reset
 * only after the views are done with.
 */
package cn.obnotra.iov.app.user;

import android.view.View;

import butterknife.ButterKnife;

import cn.cstonline.peldeno3.R;

/**
 * Writes straight into the activity's fields and calls its handlers, so those members must stay
 * non-private and in this package.
 */
public class UserInfoActivity$$ViewInjector {
  /**
   * Each lookup goes through the well-known Finder.findRequiredView, which throws if the id is
   * absent from source and puts the quoted description in the message. A view of the wrong class
   * fails at the cast instead, so layout ids and field types must stay in step with
   * UserInfoActivity.
   */
  public static void inject(ButterKnife.Finder finder, final UserInfoActivity target, Object source) {
    View view;
    // view is reassigned for every lookup. Each field or listener must be set before the next
    // findRequiredView call overwrites it.
    view = finder.findRequiredView(source, R.id.user_info_scroll_view, "field 'mScrollView'");
    target.mScrollView = (android.widget.ScrollView) view;
    view = finder.findRequiredView(source, R.id.user_info_pull_head_layout, "field 'mGroupPullHeadLayout'");
    target.mGroupPullHeadLayout = (cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout) view;
    view = finder.findRequiredView(source, R.id.bg_img_view, "field 'mBackgroundImg'");
    target.mBackgroundImg = (cn.obnotra.iov.app.ui.SquareImageView) view;
    // This view is both stored in a field and given a click handler, so its description names
    // both, matching the annotations on the activity.
    view = finder.findRequiredView(source, R.id.user_info_dynamic, "field 'mNewDynamicLayout' and method 'onNewDynamicClick'");
    target.mNewDynamicLayout = (android.widget.LinearLayout) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onNewDynamicClick();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_dynamic_tv, "field 'mNewDynamicTv'");
    target.mNewDynamicTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.user_info_peldenoNo_tv, "field 'mUserPeldenoNoTv'");
    target.mUserPeldenoNoTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.item_right_arrow, "field 'mItemRightArraw'");
    // Stored without a cast because the field is a plain View, so any view type in the layout is
    // accepted here.
    target.mItemRightArraw = view;
    view = finder.findRequiredView(source, R.id.user_info_nickName_tv, "field 'mUserNickNameTv'");
    target.mUserNickNameTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.user_info_mood_tv, "field 'mUserMoodTv'");
    target.mUserMoodTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.user_info_sex_tv, "field 'mUserSexTv'");
    target.mUserSexTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.user_info_birth_tv, "field 'mUserBirthTv'");
    target.mUserBirthTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.user_info_city_tv, "field 'mUserCityTv'");
    target.mUserCityTv = (android.widget.TextView) view;
    // The listener is set with setOnClickListener, not a checked-change listener. isCheckedFriend
    // therefore runs only on a user click, after the CheckBox has already flipped its state, and
    // not when code calls setChecked.
    view = finder.findRequiredView(source, R.id.privacy_friend_switch, "field 'friendSwitchButton' and method 'isCheckedFriend'");
    target.friendSwitchButton = (android.widget.CheckBox) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.isCheckedFriend();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_real_name_tv, "field 'mUserRealNameTv'");
    target.mUserRealNameTv = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.user_info_ID_number_tv, "field 'mUserIDNumTv'");
    target.mUserIDNumTv = (android.widget.TextView) view;
    // From here to the end of inject, the views are looked up only to attach a click listener.
    // None of them is kept in a field, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.user_info_peldenoNo, "method 'onSetPeldenoNo'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSetPeldenoNo();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_nickName, "method 'onSetNickName'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSetNickName();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_mood, "method 'onSetMood'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSetMood();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_sex, "method 'onSetSex'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSetSex();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_birth, "method 'onSetBirth'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSetBirth();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_city, "method 'onSetCity'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSetCity();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_real_name, "method 'onSetRealName'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSetRealName();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_ID_number, "method 'onSetIDNumber'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSetIDNumber();
        }
      });
    view = finder.findRequiredView(source, R.id.user_info_driving_license, "method 'onSetDrivingLicense'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.onSetDrivingLicense();
        }
      });
  }

  /**
   * Nulls exactly the fifteen references that inject stores, in the same order. The listeners set
   * on the views are left in place.
   */
  public static void reset(UserInfoActivity target) {
    target.mScrollView = null;
    target.mGroupPullHeadLayout = null;
    target.mBackgroundImg = null;
    target.mNewDynamicLayout = null;
    target.mNewDynamicTv = null;
    target.mUserPeldenoNoTv = null;
    target.mItemRightArraw = null;
    target.mUserNickNameTv = null;
    target.mUserMoodTv = null;
    target.mUserSexTv = null;
    target.mUserBirthTv = null;
    target.mUserCityTv = null;
    target.friendSwitchButton = null;
    target.mUserRealNameTv = null;
    target.mUserIDNumTv = null;
  }
}
