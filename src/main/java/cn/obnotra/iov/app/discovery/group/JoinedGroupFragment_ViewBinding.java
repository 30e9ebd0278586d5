/*
 * Looks up each view of a joined-group layout inside a given root view and stores it in the
 * matching field of a JoinedGroupFragment, then clears those same fields again in unbind. The
 * constructor does every lookup at once, so all the fragment's view fields are usable as soon as
 * it returns. unbind is meant to run once, when the fragment's views go away; the target reference
 * is the only shared state, and nulling it is how a second unbind call is detected and rejected.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.discovery.group.widjet.GroupCompanyShowView;
import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.obnotra.iov.app.widget.GroupInfoItemView;
import cn.cstonline.peldeno3.R;

public class JoinedGroupFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value means the bindings were already
   * cleared, which unbind treats as an error.
   */
  private JoinedGroupFragment target;

  /**
   * Must run on the UI thread. Each findRequiredViewAsType call throws if its id is missing from
   * source or the view is not of the requested class, so the layout must contain all 34 ids with
   * exactly these widget types. A failure part way leaves the earlier fields already assigned.
   */
  @UiThread
  public JoinedGroupFragment_ViewBinding(JoinedGroupFragment target, View source) {
    this.target = target;

    // The quoted string only names the field in the exception message when the lookup fails; it
    // does not affect which view is found.
    target.mGroupNameView = Utils.findRequiredViewAsType(source, R.id.group_name_view, "field 'mGroupNameView'", GroupInfoItemView.class);
    target.mGroupIdView = Utils.findRequiredViewAsType(source, R.id.group_id_view, "field 'mGroupIdView'", GroupInfoItemView.class);
    target.mGroupMemberTitleTv = Utils.findRequiredViewAsType(source, R.id.group_member_title_tv, "field 'mGroupMemberTitleTv'", TextView.class);
    target.mTextGroupMemberMan = Utils.findRequiredViewAsType(source, R.id.text_group_member_man, "field 'mTextGroupMemberMan'", TextView.class);
    target.mTextGroupMemberWoman = Utils.findRequiredViewAsType(source, R.id.text_group_member_woman, "field 'mTextGroupMemberWoman'", TextView.class);
    target.mMemberRecyclerView = Utils.findRequiredViewAsType(source, R.id.member_recycler_view, "field 'mMemberRecyclerView'", RecyclerView.class);
    target.mGroupMemberLayout = Utils.findRequiredViewAsType(source, R.id.group_member_layout, "field 'mGroupMemberLayout'", RelativeLayout.class);
    target.mGroupCarTitleTv = Utils.findRequiredViewAsType(source, R.id.group_car_title_tv, "field 'mGroupCarTitleTv'", TextView.class);
    target.mCarNumberTv = Utils.findRequiredViewAsType(source, R.id.car_number_tv, "field 'mCarNumberTv'", TextView.class);
    target.mCarRecyclerView = Utils.findRequiredViewAsType(source, R.id.car_recycler_view, "field 'mCarRecyclerView'", RecyclerView.class);
    target.mGroupCarLayout = Utils.findRequiredViewAsType(source, R.id.group_car_layout, "field 'mGroupCarLayout'", RelativeLayout.class);
    target.mGroupActivityTitleTv = Utils.findRequiredViewAsType(source, R.id.group_activity_title_tv, "field 'mGroupActivityTitleTv'", TextView.class);
    target.mActivityTitleTv = Utils.findRequiredViewAsType(source, R.id.activity_title_tv, "field 'mActivityTitleTv'", TextView.class);
    target.mActivityTimeTv = Utils.findRequiredViewAsType(source, R.id.activity_time_tv, "field 'mActivityTimeTv'", TextView.class);
    target.mActivityAddrTv = Utils.findRequiredViewAsType(source, R.id.activity_addr_tv, "field 'mActivityAddrTv'", TextView.class);
    target.mActivityParticipantsTv = Utils.findRequiredViewAsType(source, R.id.activity_participants_tv, "field 'mActivityParticipantsTv'", TextView.class);
    target.mGroupActivityLayout = Utils.findRequiredViewAsType(source, R.id.group_activity_layout, "field 'mGroupActivityLayout'", RelativeLayout.class);
    target.mGroupSiteView = Utils.findRequiredViewAsType(source, R.id.group_site_view, "field 'mGroupSiteView'", GroupInfoItemView.class);
    target.mMyGroupCardView = Utils.findRequiredViewAsType(source, R.id.my_group_card_view, "field 'mMyGroupCardView'", GroupInfoItemView.class);
    target.mMsgDisturbSwitchView = Utils.findRequiredViewAsType(source, R.id.msg_disturb_switch_view, "field 'mMsgDisturbSwitchView'", GroupInfoItemView.class);
    target.mCarMsgSettingView = Utils.findRequiredViewAsType(source, R.id.car_msg_setting_view, "field 'mCarMsgSettingView'", GroupInfoItemView.class);
    // The labels view must be a GridViewNoVScroll and the company view below a
    // GroupCompanyShowView; a plain GridView or layout with the same id would fail the type check.
    target.mGroupLabelsView = Utils.findRequiredViewAsType(source, R.id.group_labels_view, "field 'mGroupLabelsView'", GridViewNoVScroll.class);
    target.mGroupLabelsLayout = Utils.findRequiredViewAsType(source, R.id.group_labels_layout, "field 'mGroupLabelsLayout'", LinearLayout.class);
    target.mGroupIntroTv = Utils.findRequiredViewAsType(source, R.id.group_intro_tv, "field 'mGroupIntroTv'", TextView.class);
    target.mGroupIntroLayout = Utils.findRequiredViewAsType(source, R.id.group_intro_layout, "field 'mGroupIntroLayout'", RelativeLayout.class);
    target.mAllActivitiesTitleTv = Utils.findRequiredViewAsType(source, R.id.all_activities_title_tv, "field 'mAllActivitiesTitleTv'", TextView.class);
    target.mAllParticipantsTitleTv = Utils.findRequiredViewAsType(source, R.id.all_participants_title_tv, "field 'mAllParticipantsTitleTv'", TextView.class);
    target.mActivityNumberTv = Utils.findRequiredViewAsType(source, R.id.activity_number_tv, "field 'mActivityNumberTv'", TextView.class);
    target.mParticipantsNumberTv = Utils.findRequiredViewAsType(source, R.id.participants_number_tv, "field 'mParticipantsNumberTv'", TextView.class);
    target.mGroupCreatedTimeView = Utils.findRequiredViewAsType(source, R.id.group_created_time_view, "field 'mGroupCreatedTimeView'", GroupInfoItemView.class);
    target.mRelatedCompanyView = Utils.findRequiredViewAsType(source, R.id.related_company_view, "field 'mRelatedCompanyView'", GroupCompanyShowView.class);
    target.mRelatedCompanyLayout = Utils.findRequiredViewAsType(source, R.id.related_company_layout, "field 'mRelatedCompanyLayout'", RelativeLayout.class);
    target.mManageGroupLayout = Utils.findRequiredViewAsType(source, R.id.manage_group_layout, "field 'mManageGroupLayout'", LinearLayout.class);
    target.mManageGroupView = Utils.findRequiredViewAsType(source, R.id.manage_group_view, "field 'mManageGroupView'", GroupInfoItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JoinedGroupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every view field set in the constructor, in the same order, so the fragment stops
    // referring to the discarded view tree; a binding added to the constructor needs a matching
    // line here.
    target.mGroupNameView = null;
    target.mGroupIdView = null;
    target.mGroupMemberTitleTv = null;
    target.mTextGroupMemberMan = null;
    target.mTextGroupMemberWoman = null;
    target.mMemberRecyclerView = null;
    target.mGroupMemberLayout = null;
    target.mGroupCarTitleTv = null;
    target.mCarNumberTv = null;
    target.mCarRecyclerView = null;
    target.mGroupCarLayout = null;
    target.mGroupActivityTitleTv = null;
    target.mActivityTitleTv = null;
    target.mActivityTimeTv = null;
    target.mActivityAddrTv = null;
    target.mActivityParticipantsTv = null;
    target.mGroupActivityLayout = null;
    target.mGroupSiteView = null;
    target.mMyGroupCardView = null;
    target.mMsgDisturbSwitchView = null;
    target.mCarMsgSettingView = null;
    target.mGroupLabelsView = null;
    target.mGroupLabelsLayout = null;
    target.mGroupIntroTv = null;
    target.mGroupIntroLayout = null;
    target.mAllActivitiesTitleTv = null;
    target.mAllParticipantsTitleTv = null;
    target.mActivityNumberTv = null;
    target.mParticipantsNumberTv = null;
    target.mGroupCreatedTimeView = null;
    target.mRelatedCompanyView = null;
    target.mRelatedCompanyLayout = null;
    target.mManageGroupLayout = null;
    target.mManageGroupView = null;
  }
}
