/*
 * Connects GroupDetailActivity's fields to the views of its layout and routes clicks on fifteen
 * views to the activity's handlers. The constructor looks each id up under the given root, checks
 * its type and stores it on the activity. For clickable rows it also attaches a debounced listener
 * that calls the named method. The same view can be both a field and a click target. unbind may
 * run only once: it nulls every field the constructor set and detaches every listener it added.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.discovery.group.widjet.GroupCompanyShowView;
import cn.obnotra.iov.app.discovery.group.widjet.GroupShowMemberView;
import cn.obnotra.iov.app.ui.SquareImageView;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.obnotra.iov.app.widget.WithImageButton;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupPullHeadLayout;
import cn.obnotra.iov.app.widget.pullOnDetail.GroupScrollView;
import cn.cstonline.peldeno3.R;

public class GroupDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; it is null after unbind, which is how a repeated unbind is detected.
   */
  private GroupDetailActivity target;

  /**
   * Each view that carries a click listener is kept here, apart from the activity's fields, so
   * unbind can remove the listener even from views the activity never stores.
   */
  private View linGroupNameView;

  private View linGroupMemberView;

  private View linGroupCarsView;

  private View linGroupLastActivityView;

  private View linGroupAddressView;

  private View linAdminGroupView;

  private View linGroupNickView;

  private View settingNewsNotificationView;

  private View linGroupTagsView;

  private View linGroupSignView;

  private View linGroupDataView;

  private View linBottomView;

  /**
   * These three are click targets only; the activity has no field for them.
   */
  private View carMessageSetView;

  private View headerRightIconView;

  private View linGroupQrcodeView;

  /**
   * Binds against the whole window, the form used from the activity itself once its content view
   * is set.
   */
  @UiThread
  public GroupDetailActivity_ViewBinding(GroupDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Takes an explicit root so the same lookups can run against any view that contains these ids.
   */
  @UiThread
  public GroupDetailActivity_ViewBinding(final GroupDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // or the view has another type. A layout change therefore fails here rather than as a null
    // later on.
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.lin_group_scroll, "field 'mScrollView'", GroupScrollView.class);
    target.mHeadLayout = Utils.findRequiredViewAsType(source, R.id.pull_head_layout, "field 'mHeadLayout'", GroupPullHeadLayout.class);
    target.mBackgroundImg = Utils.findRequiredViewAsType(source, R.id.bg_img_view, "field 'mBackgroundImg'", SquareImageView.class);
    // Reused for each clickable view: it holds the looked-up view while it is cast, stored for
    // unbind and given its listener.
    View view;
    // The description string names both the field and the handler, and it appears in the exception
    // message if the id is missing.
    view = Utils.findRequiredView(source, R.id.lin_group_name, "field 'mGroupNameView' and method 'startGroupEdit'");
    // castView narrows the already-found view to the field's type without a second lookup.
    target.mGroupNameView = Utils.castView(view, R.id.lin_group_name, "field 'mGroupNameView'", LinearLayout.class);
    linGroupNameView = view;
    // DebouncingOnClickListener shares one enabled flag across all its instances. A second tap on
    // any bound view before the flag's reset is posted back to the main thread is dropped, so two
    // handlers cannot start from one double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startGroupEdit();
      }
    });
    target.mGroupName = Utils.findRequiredViewAsType(source, R.id.text_group_name, "field 'mGroupName'", TextView.class);
    target.mGroupNameArrow = Utils.findRequiredViewAsType(source, R.id.group_name_arrow, "field 'mGroupNameArrow'", ImageView.class);
    target.mGroupNumber = Utils.findRequiredViewAsType(source, R.id.text_group_number, "field 'mGroupNumber'", TextView.class);
    // The counts, arrow and member preview bound after this row get no listener here.
    view = Utils.findRequiredView(source, R.id.lin_group_member, "field 'mLinGroupMember' and method 'goMember'");
    target.mLinGroupMember = Utils.castView(view, R.id.lin_group_member, "field 'mLinGroupMember'", LinearLayout.class);
    linGroupMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goMember();
      }
    });
    target.mGroupNumberMan = Utils.findRequiredViewAsType(source, R.id.text_group_member_man, "field 'mGroupNumberMan'", TextView.class);
    target.mGroupNumberWoman = Utils.findRequiredViewAsType(source, R.id.text_group_member_woman, "field 'mGroupNumberWoman'", TextView.class);
    target.mMemberArrowIcon = Utils.findRequiredViewAsType(source, R.id.lin_group_member_arrow, "field 'mMemberArrowIcon'", ImageView.class);
    // mMemberView and mCarsView share the GroupShowMemberView type but come from different ids.
    target.mMemberView = Utils.findRequiredViewAsType(source, R.id.lin_group_member_view, "field 'mMemberView'", GroupShowMemberView.class);
    view = Utils.findRequiredView(source, R.id.lin_group_cars, "field 'mLinGroupCar' and method 'goCar'");
    target.mLinGroupCar = Utils.castView(view, R.id.lin_group_cars, "field 'mLinGroupCar'", LinearLayout.class);
    linGroupCarsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCar();
      }
    });
    target.mGroupCarNum = Utils.findRequiredViewAsType(source, R.id.lin_group_cars_number, "field 'mGroupCarNum'", TextView.class);
    target.mCarsView = Utils.findRequiredViewAsType(source, R.id.lin_group_cars_view, "field 'mCarsView'", GroupShowMemberView.class);
    target.mCarArrowIcon = Utils.findRequiredViewAsType(source, R.id.lin_group_cars_arrow, "field 'mCarArrowIcon'", ImageView.class);
    // Each row below follows the same steps as the name row: find, cast to the field's type, store
    // for unbind and attach a listener.
    view = Utils.findRequiredView(source, R.id.lin_group_last_activity, "field 'mLinGroupActivity' and method 'goActivity'");
    target.mLinGroupActivity = Utils.castView(view, R.id.lin_group_last_activity, "field 'mLinGroupActivity'", LinearLayout.class);
    linGroupLastActivityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goActivity();
      }
    });
    target.mGroupActTitle = Utils.findRequiredViewAsType(source, R.id.text_group_last_activity_title, "field 'mGroupActTitle'", TextView.class);
    target.mGroupActTime = Utils.findRequiredViewAsType(source, R.id.text_group_last_activity_time, "field 'mGroupActTime'", TextView.class);
    target.mGroupActAdd = Utils.findRequiredViewAsType(source, R.id.text_group_last_activity_address, "field 'mGroupActAdd'", TextView.class);
    target.mGroupActNum = Utils.findRequiredViewAsType(source, R.id.text_group_last_activity_number, "field 'mGroupActNum'", TextView.class);
    // The address and admin rows are cast to RelativeLayout, unlike the LinearLayout rows around
    // them. The activity's field types must match these casts or binding throws.
    view = Utils.findRequiredView(source, R.id.lin_group_address, "field 'mLinGroupAddress' and method 'startGroupAddress'");
    target.mLinGroupAddress = Utils.castView(view, R.id.lin_group_address, "field 'mLinGroupAddress'", RelativeLayout.class);
    linGroupAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startGroupAddress();
      }
    });
    target.mGroupAddress = Utils.findRequiredViewAsType(source, R.id.text_group_address, "field 'mGroupAddress'", TextView.class);
    target.mAddressArrow = Utils.findRequiredViewAsType(source, R.id.address_right_arrow, "field 'mAddressArrow'", ImageView.class);
    // goRight is wired only to the admin row.
    view = Utils.findRequiredView(source, R.id.lin_admin_group, "field 'mGroupAdmin' and method 'goRight'");
    target.mGroupAdmin = Utils.castView(view, R.id.lin_admin_group, "field 'mGroupAdmin'", RelativeLayout.class);
    linAdminGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goRight();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_group_nick, "field 'mGroupVisitingCard' and method 'startGroupVisitingCard'");
    target.mGroupVisitingCard = Utils.castView(view, R.id.lin_group_nick, "field 'mGroupVisitingCard'", LinearLayout.class);
    linGroupNickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startGroupVisitingCard();
      }
    });
    target.mGroupCardTxt = Utils.findRequiredViewAsType(source, R.id.text_group_nick, "field 'mGroupCardTxt'", TextView.class);
    // The notification switch is a CheckBox bound through its click listener, so
    // switchMsgNotification runs on taps but not when code calls setChecked. CheckBox flips its
    // checked state inside performClick before this listener runs, so the handler sees the new
    // state.
    view = Utils.findRequiredView(source, R.id.setting_news_notification, "field 'mGroupMsgDisturb' and method 'switchMsgNotification'");
    target.mGroupMsgDisturb = Utils.castView(view, R.id.setting_news_notification, "field 'mGroupMsgDisturb'", CheckBox.class);
    settingNewsNotificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchMsgNotification();
      }
    });
    view = Utils.findRequiredView(source, R.id.lin_group_tags, "field 'mGroupTags' and method 'startGroupTag'");
    target.mGroupTags = Utils.castView(view, R.id.lin_group_tags, "field 'mGroupTags'", RelativeLayout.class);
    linGroupTagsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startGroupTag();
      }
    });
    // Two GridViewNoVScroll tag grids are bound: this one and mNotJoinGroupTag further down.
    target.mGroupTagShowView = Utils.findRequiredViewAsType(source, R.id.group_tag_view, "field 'mGroupTagShowView'", GridViewNoVScroll.class);
    target.mTagArrow = Utils.findRequiredViewAsType(source, R.id.tag_right_arrow, "field 'mTagArrow'", ImageView.class);
    // The row with id lin_group_sign is stored as mGroupDesc and calls startGroupSign, while the
    // text itself lands in mGroupSign from group_intro_tv.
    view = Utils.findRequiredView(source, R.id.lin_group_sign, "field 'mGroupDesc' and method 'startGroupSign'");
    target.mGroupDesc = Utils.castView(view, R.id.lin_group_sign, "field 'mGroupDesc'", LinearLayout.class);
    linGroupSignView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startGroupSign();
      }
    });
    target.mGroupSign = Utils.findRequiredViewAsType(source, R.id.group_intro_tv, "field 'mGroupSign'", TextView.class);
    target.mSignArrow = Utils.findRequiredViewAsType(source, R.id.sign_right_arrow, "field 'mSignArrow'", ImageView.class);
    // The data row calls goActivityList; the three labels after it carry no listener.
    view = Utils.findRequiredView(source, R.id.lin_group_data, "field 'mGroupData' and method 'goActivityList'");
    target.mGroupData = Utils.castView(view, R.id.lin_group_data, "field 'mGroupData'", LinearLayout.class);
    linGroupDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goActivityList();
      }
    });
    target.mGroupDataAct = Utils.findRequiredViewAsType(source, R.id.text_group_data_act, "field 'mGroupDataAct'", TextView.class);
    target.mGroupDataUser = Utils.findRequiredViewAsType(source, R.id.text_group_data_user, "field 'mGroupDataUser'", TextView.class);
    target.mGroupCreate = Utils.findRequiredViewAsType(source, R.id.text_group_create_date, "field 'mGroupCreate'", TextView.class);
    // mLinGroupCompany is bound as a plain LinearLayout with no listener; the company preview
    // comes later as its own field.
    target.mLinGroupCompany = Utils.findRequiredViewAsType(source, R.id.lin_group_company, "field 'mLinGroupCompany'", LinearLayout.class);
    // The bottom bar is a WithImageButton stored as mLinJoinGroup, and it calls goGroupSend on
    // tap.
    view = Utils.findRequiredView(source, R.id.lin_bottom, "field 'mLinJoinGroup' and method 'goGroupSend'");
    target.mLinJoinGroup = Utils.castView(view, R.id.lin_bottom, "field 'mLinJoinGroup'", WithImageButton.class);
    linBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goGroupSend();
      }
    });
    target.mGroupCompanyShowView = Utils.findRequiredViewAsType(source, R.id.group_company_view, "field 'mGroupCompanyShowView'", GroupCompanyShowView.class);
    // Container layouts follow, then a second tag grid and sign label under lin_not_join ids.
    // These are separate views from mGroupTagShowView and mGroupSign above.
    target.mMainLayout = Utils.findRequiredViewAsType(source, R.id.search_group_main_layout, "field 'mMainLayout'", RelativeLayout.class);
    target.mDataLayout = Utils.findRequiredViewAsType(source, R.id.search_group_data_layout, "field 'mDataLayout'", RelativeLayout.class);
    target.mNotJoinLayout = Utils.findRequiredViewAsType(source, R.id.lin_not_join, "field 'mNotJoinLayout'", LinearLayout.class);
    target.mNotJoinTagLayout = Utils.findRequiredViewAsType(source, R.id.lin_not_join_tag, "field 'mNotJoinTagLayout'", LinearLayout.class);
    target.mNotJoinGroupTag = Utils.findRequiredViewAsType(source, R.id.not_join_group_tag_view, "field 'mNotJoinGroupTag'", GridViewNoVScroll.class);
    target.mNotJoinSignLayout = Utils.findRequiredViewAsType(source, R.id.lin_not_join_sign, "field 'mNotJoinSignLayout'", LinearLayout.class);
    target.mNotJoinSign = Utils.findRequiredViewAsType(source, R.id.text_group_sign, "field 'mNotJoinSign'", TextView.class);
    target.mJoinLayout = Utils.findRequiredViewAsType(source, R.id.group_lin_activity, "field 'mJoinLayout'", LinearLayout.class);
    // From here on only listeners are attached: car_message_set, header_right_icon and
    // lin_group_qrcode are found with findRequiredView and kept only in this class's fields.
    view = Utils.findRequiredView(source, R.id.car_message_set, "method 'startCarMsgSet'");
    carMessageSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startCarMsgSet();
      }
    });
    view = Utils.findRequiredView(source, R.id.header_right_icon, "method 'showDialog'");
    headerRightIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showDialog();
      }
    });
    // The handlers called here and above must not be private in the activity, since this class
    // calls them directly.
    view = Utils.findRequiredView(source, R.id.lin_group_qrcode, "method 'showGroupQRCodePage'");
    linGroupQrcodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showGroupQRCodePage();
      }
    });
  }

  /**
   * Call at most once. Afterwards every view field on the activity is null, so code that reads
   * them after this point must handle null.
   */
  @Override
  @CallSuper
  public void unbind() {
    GroupDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before anything else, so a second call fails at the check above even if this one
    // throws partway through.
    this.target = null;

    // Nulls every field the constructor assigned, in binding order; a field added to the
    // constructor needs a matching line here.
    target.mScrollView = null;
    target.mHeadLayout = null;
    target.mBackgroundImg = null;
    target.mGroupNameView = null;
    target.mGroupName = null;
    target.mGroupNameArrow = null;
    target.mGroupNumber = null;
    target.mLinGroupMember = null;
    target.mGroupNumberMan = null;
    target.mGroupNumberWoman = null;
    target.mMemberArrowIcon = null;
    target.mMemberView = null;
    target.mLinGroupCar = null;
    target.mGroupCarNum = null;
    target.mCarsView = null;
    target.mCarArrowIcon = null;
    target.mLinGroupActivity = null;
    target.mGroupActTitle = null;
    target.mGroupActTime = null;
    target.mGroupActAdd = null;
    target.mGroupActNum = null;
    target.mLinGroupAddress = null;
    target.mGroupAddress = null;
    target.mAddressArrow = null;
    target.mGroupAdmin = null;
    target.mGroupVisitingCard = null;
    target.mGroupCardTxt = null;
    target.mGroupMsgDisturb = null;
    target.mGroupTags = null;
    target.mGroupTagShowView = null;
    target.mTagArrow = null;
    target.mGroupDesc = null;
    target.mGroupSign = null;
    target.mSignArrow = null;
    target.mGroupData = null;
    target.mGroupDataAct = null;
    target.mGroupDataUser = null;
    target.mGroupCreate = null;
    target.mLinGroupCompany = null;
    target.mLinJoinGroup = null;
    target.mGroupCompanyShowView = null;
    target.mMainLayout = null;
    target.mDataLayout = null;
    target.mNotJoinLayout = null;
    target.mNotJoinTagLayout = null;
    target.mNotJoinGroupTag = null;
    target.mNotJoinSignLayout = null;
    target.mNotJoinSign = null;
    target.mJoinLayout = null;

    // Each anonymous listener captures the activity, so a view that outlives the unbind would
    // otherwise keep the activity reachable and still call its handlers.
    linGroupNameView.setOnClickListener(null);
    linGroupNameView = null;
    linGroupMemberView.setOnClickListener(null);
    linGroupMemberView = null;
    linGroupCarsView.setOnClickListener(null);
    linGroupCarsView = null;
    linGroupLastActivityView.setOnClickListener(null);
    linGroupLastActivityView = null;
    linGroupAddressView.setOnClickListener(null);
    linGroupAddressView = null;
    linAdminGroupView.setOnClickListener(null);
    linAdminGroupView = null;
    linGroupNickView.setOnClickListener(null);
    linGroupNickView = null;
    settingNewsNotificationView.setOnClickListener(null);
    settingNewsNotificationView = null;
    linGroupTagsView.setOnClickListener(null);
    linGroupTagsView = null;
    linGroupSignView.setOnClickListener(null);
    linGroupSignView = null;
    linGroupDataView.setOnClickListener(null);
    linGroupDataView = null;
    linBottomView.setOnClickListener(null);
    linBottomView = null;
    carMessageSetView.setOnClickListener(null);
    carMessageSetView = null;
    headerRightIconView.setOnClickListener(null);
    headerRightIconView = null;
    linGroupQrcodeView.setOnClickListener(null);
    linGroupQrcodeView = null;
  }
}
