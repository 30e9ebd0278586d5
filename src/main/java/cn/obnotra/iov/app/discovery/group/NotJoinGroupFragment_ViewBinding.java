/*
 * Looks up each view NotJoinGroupFragment needs in an inflated layout, stores it in the fragment's
 * matching field, and clears those fields again on unbind. Each lookup is required, so a missing
 * id or a view of the wrong class makes Utils throw while binding rather than leave a null field
 * behind. The constructor must run after the layout that contains source has been inflated. unbind
 * is the matching teardown: it drops the fragment reference first, so a second call throws, and
 * then nulls every bound field so the fragment stops holding the view tree.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.obnotra.iov.app.widget.GridViewNoVScroll;
import cn.obnotra.iov.app.widget.GroupInfoItemView;
import cn.cstonline.peldeno3.R;

public class NotJoinGroupFragment_ViewBinding implements Unbinder {
    /**
     * Set only between construction and unbind and null after that; unbind uses the null to detect
     * a repeated call.
     */
    private NotJoinGroupFragment target;

    /**
     * Lookups search source rather than the fragment, so the caller passes the fragment's root
     * view. The quoted text in each call names the field in the exception message if its view is
     * absent or of another class.
     */
    @UiThread
    public NotJoinGroupFragment_ViewBinding(NotJoinGroupFragment target, View source) {
        this.target = target;

        // The lookups do not depend on one another, so their order does not matter; each result is
        // cast to the field's declared class.
        target.mGroupNameView = Utils.findRequiredViewAsType(source, R.id.group_name_view, "field 'mGroupNameView'", GroupInfoItemView.class);
        target.mGroupIdView = Utils.findRequiredViewAsType(source, R.id.group_id_view, "field 'mGroupIdView'", GroupInfoItemView.class);
        target.mGroupLabelsView = Utils.findRequiredViewAsType(source, R.id.group_labels_view, "field 'mGroupLabelsView'", GridViewNoVScroll.class);
        target.mGroupLabelsLayout = Utils.findRequiredViewAsType(source, R.id.group_labels_layout, "field 'mGroupLabelsLayout'", RelativeLayout.class);
        target.mGroupIntroTv = Utils.findRequiredViewAsType(source, R.id.group_intro_tv, "field 'mGroupIntroTv'", TextView.class);
        target.mGroupIntroLayout = Utils.findRequiredViewAsType(source, R.id.group_intro_layout, "field 'mGroupIntroLayout'", RelativeLayout.class);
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
        target.mAllActivitiesTitleTv = Utils.findRequiredViewAsType(source, R.id.all_activities_title_tv, "field 'mAllActivitiesTitleTv'", TextView.class);
        target.mAllParticipantsTitleTv = Utils.findRequiredViewAsType(source, R.id.all_participants_title_tv, "field 'mAllParticipantsTitleTv'", TextView.class);
        target.mActivityNumberTv = Utils.findRequiredViewAsType(source, R.id.activity_number_tv, "field 'mActivityNumberTv'", TextView.class);
        target.mParticipantsNumberTv = Utils.findRequiredViewAsType(source, R.id.participants_number_tv, "field 'mParticipantsNumberTv'", TextView.class);
        target.mGroupCreatedTimeView = Utils.findRequiredViewAsType(source, R.id.group_created_time_view, "field 'mGroupCreatedTimeView'", GroupInfoItemView.class);
        target.mMemberArrowIv = Utils.findRequiredViewAsType(source, R.id.member_arrow_iv, "field 'mMemberArrowIv'", ImageView.class);
        target.mCarArrowIv = Utils.findRequiredViewAsType(source, R.id.car_arrow_iv, "field 'mCarArrowIv'", ImageView.class);
        // Uses findRequiredView without a cast, so any view class at this id is accepted and the
        // field gets a plain View; a missing id still throws.
        target.mLabelsDividerLine = Utils.findRequiredView(source, R.id.labels_divider_line, "field 'mLabelsDividerLine'");
    }

    /**
     * Must be called at most once per binding, because a second call throws IllegalStateException.
     * CallSuper requires overriding code to call this method.
     */
    @Override
    @CallSuper
    public void unbind() {
        // The reference is copied to a local before the field is nulled, so the assignments below
        // can still reach the fragment.
        NotJoinGroupFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this point the fragment's view fields are null, so any fragment code that runs
        // after unbind must check them before use.
        target.mGroupNameView = null;
        target.mGroupIdView = null;
        target.mGroupLabelsView = null;
        target.mGroupLabelsLayout = null;
        target.mGroupIntroTv = null;
        target.mGroupIntroLayout = null;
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
        target.mAllActivitiesTitleTv = null;
        target.mAllParticipantsTitleTv = null;
        target.mActivityNumberTv = null;
        target.mParticipantsNumberTv = null;
        target.mGroupCreatedTimeView = null;
        target.mMemberArrowIv = null;
        target.mCarArrowIv = null;
        target.mLabelsDividerLine = null;
    }
}
