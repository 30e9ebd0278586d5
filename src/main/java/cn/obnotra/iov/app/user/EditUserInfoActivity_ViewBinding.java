/*
 * Connects an EditUserInfoActivity to its layout. The constructor finds thirteen views under a
 * root view and stores them in the activity's fields. It then puts click listeners on nine further
 * views, and each listener calls one of the activity's handler methods. Each clickable view is
 * also kept in a field here so that unbind can remove its listener later. unbind clears everything
 * the constructor set and may run only once; a second call throws.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.cstonline.peldeno3.R;

import com.wefika.flowlayout.FlowLayout;

public class EditUserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled first thing in unbind, so a null here is how unbind knows
   * the bindings were already cleared.
   */
  private EditUserInfoActivity target;

  /**
   * Each of these fields holds one clickable view only so unbind can remove the listener set on
   * it; all are null after unbind.
   */
  private View view2131624064;

  private View view2131624118;

  private View view2131624119;

  private View view2131624121;

  private View view2131624067;

  private View view2131624120;

  private View view2131624070;

  private View view2131624124;

  private View view2131624127;

  /**
   * Searches from the window's decor view, so it must run after the activity's content view is
   * set, or the required lookups find nothing and throw.
   */
  @UiThread
  public EditUserInfoActivity_ViewBinding(EditUserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every findRequired call throws if its id is not under source, and the AsType form also throws
   * if the view has another class, so a layout missing any of these views fails here rather than
   * at first use.
   */
  @UiThread
  public EditUserInfoActivity_ViewBinding(final EditUserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.user_info_scroll_view, "field 'mScrollView'", ScrollView.class);
    target.mGroupPullHeadLayout = Utils.findRequiredViewAsType(source, R.id.user_info_pull_head_layout, "field 'mGroupPullHeadLayout'", GroupPullHeadLayout.class);
    target.mBackgroundImg = Utils.findRequiredViewAsType(source, R.id.bg_img_view, "field 'mBackgroundImg'", SquareImageView.class);
    target.mUserPeldenoNoTv = Utils.findRequiredViewAsType(source, R.id.user_info_peldenoNo_tv, "field 'mUserPeldenoNoTv'", TextView.class);
    // Bound as a plain View with no cast, so any widget type carrying this id is accepted.
    target.mItemRightArraw = Utils.findRequiredView(source, R.id.item_right_arrow, "field 'mItemRightArraw'");
    target.mUserNickNameTv = Utils.findRequiredViewAsType(source, R.id.user_info_nickName_tv, "field 'mUserNickNameTv'", TextView.class);
    target.mUserMoodTv = Utils.findRequiredViewAsType(source, R.id.user_info_mood_tv, "field 'mUserMoodTv'", TextView.class);
    target.mUserSexTv = Utils.findRequiredViewAsType(source, R.id.user_info_sex_tv, "field 'mUserSexTv'", TextView.class);
    target.mUserBirthTv = Utils.findRequiredViewAsType(source, R.id.user_info_birth_tv, "field 'mUserBirthTv'", TextView.class);
    target.mUserEmailTv = Utils.findRequiredViewAsType(source, R.id.user_info_email_tv, "field 'mUserEmailTv'", TextView.class);
    target.mUserAgeTag = Utils.findRequiredViewAsType(source, R.id.age_tag, "field 'mUserAgeTag'", TextView.class);
    target.mUserCityTv = Utils.findRequiredViewAsType(source, R.id.user_info_city_tv, "field 'mUserCityTv'", TextView.class);
    target.mInterestTagLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'mInterestTagLayout'", FlowLayout.class);
    // The message string names the handler method, so a failed lookup reports which click handler
    // needed the missing view.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'saveUserInfo'");
    view2131624064 = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending,
    // so a quick double tap runs saveUserInfo once. The anonymous listener captures target, so it
    // keeps the activity reachable until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveUserInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_peldenoNo, "method 'onSetPeldenoNo'");
    view2131624118 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetPeldenoNo();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_nickName, "method 'onSetNickName'");
    view2131624119 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetNickName();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_mood, "method 'onSetMood'");
    view2131624121 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetMood();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_sex, "method 'onSetSex'");
    view2131624067 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetSex();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_birth, "method 'onSetBirth'");
    view2131624120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetBirth();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_city, "method 'onSetCity'");
    view2131624070 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetCity();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_info_email, "method 'onSetEmail'");
    view2131624124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSetEmail();
      }
    });
    view = Utils.findRequiredView(source, R.id.set_interest_tag, "method 'setInterestTag'");
    view2131624127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setInterestTag();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field before anything else makes a repeated call
    // fail fast with IllegalStateException instead of working on cleared views.
    EditUserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets those views be released, and any later use of them
    // fails with NullPointerException instead of touching a detached view.
    target.mScrollView = null;
    target.mGroupPullHeadLayout = null;
    target.mBackgroundImg = null;
    target.mUserPeldenoNoTv = null;
    target.mItemRightArraw = null;
    target.mUserNickNameTv = null;
    target.mUserMoodTv = null;
    target.mUserSexTv = null;
    target.mUserBirthTv = null;
    target.mUserEmailTv = null;
    target.mUserAgeTag = null;
    target.mUserCityTv = null;
    target.mInterestTagLayout = null;

    // Removing each listener drops its captured reference to the activity; the stored view is
    // nulled afterwards because unbind needs it first to reach the listener.
    view2131624064.setOnClickListener(null);
    view2131624064 = null;
    view2131624118.setOnClickListener(null);
    view2131624118 = null;
    view2131624119.setOnClickListener(null);
    view2131624119 = null;
    view2131624121.setOnClickListener(null);
    view2131624121 = null;
    view2131624067.setOnClickListener(null);
    view2131624067 = null;
    view2131624120.setOnClickListener(null);
    view2131624120 = null;
    view2131624070.setOnClickListener(null);
    view2131624070 = null;
    view2131624124.setOnClickListener(null);
    view2131624124 = null;
    view2131624127.setOnClickListener(null);
    view2131624127 = null;
  }
}
