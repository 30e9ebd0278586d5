/*
 * Connects a FriendHomeActivity to its layout. The constructor fills the activity's view fields
 * from ids found under a root view and puts click listeners on eight views, each forwarding to an
 * activity handler. Six of those views are also activity fields: each is looked up once, cast for
 * the field, and reused as the click target. All eight clickable views are kept in fields here so
 * unbind can remove their listeners. unbind nulls every field the constructor set and may be
 * called only once.
 */
package cn.obnotra.iov.app.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupScrollView;
import cn.cstonline.peldeno3.R;

import com.wefika.flowlayout.FlowLayout;

public class FriendHomeActivity_ViewBinding implements Unbinder {
  /**
   * Nulled at the start of unbind; a null value marks the bindings as already cleared and makes a
   * second unbind throw.
   */
  private FriendHomeActivity target;

  /**
   * These eight fields exist only so unbind can reach each clickable view and clear its listener;
   * the activity's own fields cannot serve, because two of the clickable views have no activity
   * field.
   */
  private View view2131624138;

  private View view2131624813;

  private View view2131624832;

  private View view2131624834;

  private View view2131624123;

  private View view2131624823;

  private View view2131624064;

  private View view2131624117;

  /**
   * The decor view is the search root, so this must run after the content view is set; otherwise
   * every required lookup throws.
   */
  @UiThread
  public FriendHomeActivity_ViewBinding(FriendHomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Construction throws if any id is missing under source or names a view of another class, so the
   * layout must contain every view listed here.
   */
  @UiThread
  public FriendHomeActivity_ViewBinding(final FriendHomeActivity target, View source) {
    this.target = target;

    View view;
    // The requested class must match the widget in the layout: this scroll view must be a
    // GroupScrollView, not a plain ScrollView.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.friend_info_scroll_view, "field 'mScrollView'", GroupScrollView.class);
    target.mGroupPullHeadLayout = Utils.findRequiredViewAsType(source, R.id.friend_info_pull_head_layout, "field 'mGroupPullHeadLayout'", GroupPullHeadLayout.class);
    target.mBackgroundImg = Utils.findRequiredViewAsType(source, R.id.bg_img_view, "field 'mBackgroundImg'", SquareImageView.class);
    // Lookup and cast are done in two steps so the one View object can serve as both field value
    // and click target; the message names both uses, so a failure shows what depended on the id.
    view = Utils.findRequiredView(source, R.id.friend_info_dynamic, "field 'mNewDynamicLayout' and method 'goDynamic'");
    target.mNewDynamicLayout = Utils.castView(view, R.id.friend_info_dynamic, "field 'mNewDynamicLayout'", LinearLayout.class);
    view2131624138 = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
    // pending. The anonymous listener captures target, which keeps the activity reachable until
    // unbind removes the listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goDynamic();
      }
    });
    target.mDynamicNum = Utils.findRequiredViewAsType(source, R.id.dynamic_num, "field 'mDynamicNum'", TextView.class);
    target.mDynamicPicLayout = Utils.findRequiredViewAsType(source, R.id.dynamic_layout, "field 'mDynamicPicLayout'", GridView.class);
    target.mFriendPeldenoNo = Utils.findRequiredViewAsType(source, R.id.friend_home_peldenoNo, "field 'mFriendPeldenoNo'", TextView.class);
    target.mFriendCons = Utils.findRequiredViewAsType(source, R.id.friend_home_constellation_tv, "field 'mFriendCons'", TextView.class);
    target.mFriendConsLayout = Utils.findRequiredViewAsType(source, R.id.friend_home_constellation_ll, "field 'mFriendConsLayout'", RelativeLayout.class);
    target.mFriendCity = Utils.findRequiredViewAsType(source, R.id.friend_home_city, "field 'mFriendCity'", TextView.class);
    target.mEmailLayout = Utils.findRequiredViewAsType(source, R.id.user_info_email, "field 'mEmailLayout'", RelativeLayout.class);
    target.mUserEmail = Utils.findRequiredViewAsType(source, R.id.user_info_email_tv, "field 'mUserEmail'", TextView.class);
    // carListLayout and mCarListLayout are separate ids expecting different classes, a
    // LinearLayout and a RelativeLayout; swapping the ids would fail the cast.
    target.carListLayout = Utils.findRequiredViewAsType(source, R.id.friend_home_car_list, "field 'carListLayout'", LinearLayout.class);
    target.mCarListLayout = Utils.findRequiredViewAsType(source, R.id.friend_home_car_list_ll, "field 'mCarListLayout'", RelativeLayout.class);
    target.mFriendMood = Utils.findRequiredViewAsType(source, R.id.friend_home_mood, "field 'mFriendMood'", TextView.class);
    target.mFriendRemark = Utils.findRequiredViewAsType(source, R.id.friend_home_remark_tv, "field 'mFriendRemark'", TextView.class);
    // Same pattern as the dynamic layout: one lookup, a cast into friendRemarkLayout, then the
    // same view gets the listener that calls onUpdateRemarkBtn.
    view = Utils.findRequiredView(source, R.id.friend_home_remark, "field 'friendRemarkLayout' and method 'onUpdateRemarkBtn'");
    target.friendRemarkLayout = Utils.castView(view, R.id.friend_home_remark, "field 'friendRemarkLayout'", RelativeLayout.class);
    view2131624813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUpdateRemarkBtn();
      }
    });
    target.friendDescriptionLayout = Utils.findRequiredViewAsType(source, R.id.friend_home_description, "field 'friendDescriptionLayout'", RelativeLayout.class);
    target.mFriendDescription = Utils.findRequiredViewAsType(source, R.id.friend_request_description, "field 'mFriendDescription'", TextView.class);
    target.mFriendDescriptionTv = Utils.findRequiredViewAsType(source, R.id.friend_request_description_tv, "field 'mFriendDescriptionTv'", TextView.class);
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.activity_bottom_layout, "field 'mBottomLayout'", RelativeLayout.class);
    // Both action buttons must be WithImageButton in the layout; a plain Button under either id
    // fails the cast here.
    view = Utils.findRequiredView(source, R.id.friend_home_add_btn, "field 'addFriendBtn' and method 'onAddBtn'");
    target.addFriendBtn = Utils.castView(view, R.id.friend_home_add_btn, "field 'addFriendBtn'", WithImageButton.class);
    view2131624832 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.friend_home_send_btn, "field 'sendMessageBtn' and method 'onSendBtn'");
    target.sendMessageBtn = Utils.castView(view, R.id.friend_home_send_btn, "field 'sendMessageBtn'", WithImageButton.class);
    view2131624834 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendBtn();
      }
    });
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.friend_home_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.friend_home_data_layout, "field 'mDataLayout'", RelativeLayout.class);
    target.mUserInterestLayout = Utils.findRequiredViewAsType(source, R.id.user_info_interest_ll, "field 'mUserInterestLayout'", RelativeLayout.class);
    target.mInterestTagLayout = Utils.findRequiredViewAsType(source, R.id.flow_layout, "field 'mInterestTagLayout'", FlowLayout.class);
    target.mIdentifyPersonImg = Utils.findRequiredViewAsType(source, R.id.user_vip, "field 'mIdentifyPersonImg'", ImageView.class);
    target.mUserSex = Utils.findRequiredViewAsType(source, R.id.user_sex_icon, "field 'mUserSex'", ImageView.class);
    target.mUserAgeTag = Utils.findRequiredViewAsType(source, R.id.user_age_tag, "field 'mUserAgeTag'", TextView.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'mUserName'", TextView.class);
    target.mGroupRemarkView = Utils.findRequiredViewAsType(source, R.id.group_remark, "field 'mGroupRemarkView'", LinearLayout.class);
    target.mGroupRemarkTxt = Utils.findRequiredViewAsType(source, R.id.group_remark_text, "field 'mGroupRemarkTxt'", TextView.class);
    // The only shared view stored uncast, so mUserQrcodeView accepts any View type under this id.
    view = Utils.findRequiredView(source, R.id.user_info_qrcode, "field 'mUserQrcodeView' and method 'showUserQRCodePage'");
    target.mUserQrcodeView = view;
    view2131624123 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showUserQRCodePage();
      }
    });
    target.mGradesImg = Utils.findRequiredViewAsType(source, R.id.grades_img, "field 'mGradesImg'", ImageView.class);
    target.mRightArrow = Utils.findRequiredViewAsType(source, R.id.right_arrow_img, "field 'mRightArrow'", ImageView.class);
    // The same view is both mUserInfoView and the trigger for startMyGrades, so removing it from
    // the layout breaks both the field and the handler.
    view = Utils.findRequiredView(source, R.id.user_info_view, "field 'mUserInfoView' and method 'startMyGrades'");
    target.mUserInfoView = Utils.castView(view, R.id.user_info_view, "field 'mUserInfoView'", LinearLayout.class);
    view2131624823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startMyGrades();
      }
    });
    // The two header views get listeners only and no activity field; after binding, the fields in
    // this class are the only references to them.
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'rightBtn'");
    view2131624064 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.rightBtn();
      }
    });
    // header_right_title here calls startEditUser, in contrast to the icon next to it, which calls
    // rightBtn.
    view = Utils.findRequiredView(source, R.id.header_right_title, "method 'startEditUser'");
    view2131624117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startEditUser();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and clearing the field first means a repeated unbind throws
    // IllegalStateException at once instead of touching views that were already released.
    FriendHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every activity field the constructor assigned, including the six that also hold click
    // targets, so the activity keeps no reference to its layout's views.
    target.mScrollView = null;
    target.mGroupPullHeadLayout = null;
    target.mBackgroundImg = null;
    target.mNewDynamicLayout = null;
    target.mDynamicNum = null;
    target.mDynamicPicLayout = null;
    target.mFriendPeldenoNo = null;
    target.mFriendCons = null;
    target.mFriendConsLayout = null;
    target.mFriendCity = null;
    target.mEmailLayout = null;
    target.mUserEmail = null;
    target.carListLayout = null;
    target.mCarListLayout = null;
    target.mFriendMood = null;
    target.mFriendRemark = null;
    target.friendRemarkLayout = null;
    target.friendDescriptionLayout = null;
    target.mFriendDescription = null;
    target.mFriendDescriptionTv = null;
    target.mBottomLayout = null;
    target.addFriendBtn = null;
    target.sendMessageBtn = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mUserInterestLayout = null;
    target.mInterestTagLayout = null;
    target.mIdentifyPersonImg = null;
    target.mUserSex = null;
    target.mUserAgeTag = null;
    target.mUserName = null;
    target.mGroupRemarkView = null;
    target.mGroupRemarkTxt = null;
    target.mUserQrcodeView = null;
    target.mGradesImg = null;
    target.mRightArrow = null;
    target.mUserInfoView = null;

    // Listeners are removed through the views stored here, because the activity fields are already
    // null and two of these views never had one; each view is nulled after its listener is gone.
    view2131624138.setOnClickListener(null);
    view2131624138 = null;
    view2131624813.setOnClickListener(null);
    view2131624813 = null;
    view2131624832.setOnClickListener(null);
    view2131624832 = null;
    view2131624834.setOnClickListener(null);
    view2131624834 = null;
    view2131624123.setOnClickListener(null);
    view2131624123 = null;
    view2131624823.setOnClickListener(null);
    view2131624823 = null;
    view2131624064.setOnClickListener(null);
    view2131624064 = null;
    view2131624117.setOnClickListener(null);
    view2131624117 = null;
  }
}
